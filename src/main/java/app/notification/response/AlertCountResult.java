/*
 * Response carrying the unread-alert count; it stays 0 unless AlertCountParser reads a reply whose
 * code is 0.
 */
package app.notification.response;

import app.model.BaseResponse;

public class AlertCountResult extends BaseResponse{
  private int unreadCount;

  public int getUnreadCount() {
    return unreadCount;
  }

  public void setUnreadCount(int unreadCount) {
    this.unreadCount = unreadCount;
  }
}
