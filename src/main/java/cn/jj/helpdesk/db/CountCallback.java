/*
 * Receives the Message row count once CountMessagesTask finishes.
 */
package cn.jj.helpdesk.db;

public interface CountCallback {
	public void onCounted(int count);
}
