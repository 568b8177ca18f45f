/*
 * A named list of apps that forms one section of the grouped list; the constructor keeps the given
 * list by reference.
 */
package com.lannotor.model;

import java.util.List;

/**
 * Groups are equal by name, so a group given again replaces the apps of the one already shown.
 */
public class AppGroup {

    public final String name;
    private final List<AppModel> apps;

    public AppGroup(String name, List<AppModel> apps) {
        this.name = name;
        this.apps = apps;
    }

    public List<AppModel> getApps() {
        return apps;
    }

    @Override
    public boolean equals(Object o) {
        // Only the name is compared, so two groups with different apps but the same name count as
        // one; a null name throws here and in hashCode.
        return o instanceof AppGroup && name.equals(((AppGroup) o).name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
