/*
 * Carries a single immutable tab index as an event-bus message.
 */
package ehu.helpapp.main.eventbus

class SwitchPostTabEvent(
        val tabIndex: Int
)
