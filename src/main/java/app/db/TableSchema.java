package app.db;

/**
 * Implemented by table classes to supply the SQL that creates their table.
 */
public interface TableSchema {
	String getCreateSql();
}
