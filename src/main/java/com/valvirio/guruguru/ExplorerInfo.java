/*
 * An immutable pair of name and return time; the constructor is package-private, so it is built
 * only in this package, as SettingsStore does for each explorers entry.
 */
package com.valvirio.guruguru;

import java.util.Date;

/**
 * An explorer of the payload, named in its return notification.
 */
public class ExplorerInfo {
    private final String name;
    private final Date returnTime;

    ExplorerInfo(String name, Date returnTime) {
        this.name = name;
        this.returnTime = returnTime;
    }

    public String getName() { return name; }
    public Date getReturnTime() { return returnTime; }
}
