/*
 * Receives one page of messages from LoadMessagePageTask, newest first.
 */
package cn.jj.helpdesk.db;

import cn.jj.helpdesk.bean.Message;

import java.util.List;

public interface MessagePageCallback {
	public void onPageLoaded(List<Message> msgs);
}
