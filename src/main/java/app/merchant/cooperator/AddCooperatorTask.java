/*
 * Adds a cooperator for the current user with a POST carrying name, note, phone and an optional
 * password. The reply is parsed by TextRequest and delivered to the callback as a TextResult. The
 * base class builds the request only when it sends, so the two AppState values reflect the user
 * who is current at that moment.
 */
package app.merchant.cooperator;

import app.salesdata.model.TextResult;
import app.salesdata.request.TextRequest;
import com.mireno.game.merchant.base.AppState;
import com.cyneno.IHttpTask;
import com.cyneno.ResponseCallback;
import com.cyneno.ServerConfig;
import com.cyneno.SessionHttpTask;
import com.cyneno.common.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCooperatorTask extends SessionHttpTask<TextResult> {

	private String phone;
	private String userName;
	private String password;
	private String note;

	public AddCooperatorTask(ResponseCallback callback, String phone,
							 String password, String userName, String note) {
		super(callback);
		this.phone = phone;
		this.password = password;
		this.userName = userName;
		this.note = note;
	}

	/**
	 * The password stays null here, so the body omits it while still sending the note.
	 */
	public AddCooperatorTask(ResponseCallback callback, String phone,
							 String userName, String note) {
		super(callback);
		this.phone = phone;
		this.userName = userName;
		this.note = note;
	}

	@Override
	public String getUrl() {
		return String.format("%s/v1/cooperator/addCooperator", ServerConfig.apiHost);
	}

	@Override
	public String getBody() {
		JSONObject json = new JSONObject();
		try {
			json.put("id", AppState.getCurrentUser().getLevel());
			json.put("userId", AppState.getCurrentUser().getTotal());
			json.put("userName", userName);
			// With org.json, putting a null value removes the key, so a null note, name or phone
			// is simply absent from the body.
			json.put("note", note);
			json.put("phone", phone);
			// A blank password is dropped rather than sent empty.
			if (!StringUtil.isBlank(password)) {
				json.put("password", password);
			}
		} catch (JSONException e) {

		}
		return json.toString();
	}

	@Override
	public IHttpTask.HTTPMETHOD getMethod() {
		return IHttpTask.HTTPMETHOD.POST;
	}

	@Override
	public void handleResponse(String response) {
		TextRequest request = new TextRequest(response);
		request.parse();
		deliverResult(request.getResult());
	}

}
