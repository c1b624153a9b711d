/*
 * Provides group names and a helper that copies its arguments into a new, growable ArrayList.
 */
package com.vallerel.view;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public interface WSGroupData {

    List<String> getWSGroups();

    default List<String> createActions(String... actions) {
        return new ArrayList<>(Arrays.asList(actions));
    }
}
