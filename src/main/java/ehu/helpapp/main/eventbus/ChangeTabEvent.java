/*
 * Carries a target tab position and an optional payload; the one-argument constructor leaves event
 * null.
 */
package ehu.helpapp.main.eventbus;

public class ChangeTabEvent {
	/**
	 * 跳转的位置
	 */
	public int position;

	public Object event;

	public ChangeTabEvent(int position, Object event) {
		this.position = position;
		this.event = event;
	}

	public ChangeTabEvent(int position) {
		this.position = position;
	}
}
