/*
 * Carries the name and number of one new missed call from CallLogQueryTask to the owner's handler
 * as message.obj; extra starts as null.
 */
package com.allerex.screenlock;

final class MissedCallInfo {
    final CallLogObserver observer;

    public String name;

    public String number;

    public String extra;

    public MissedCallInfo(final CallLogObserver observer, final String name, final String number) {
        super();
        this.observer = observer;
        this.name = name;
        this.number = number;
        this.extra = null;
    }
}
