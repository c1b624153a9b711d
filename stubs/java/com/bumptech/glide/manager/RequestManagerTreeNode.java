// Stand-in for Glide 4 (com.bumptech.glide): the request managers below one in the tree of
// activities and fragments.
package com.bumptech.glide.manager;

import com.bumptech.glide.RequestManager;

import java.util.Collections;
import java.util.Set;

public interface RequestManagerTreeNode {
    Set<RequestManager> getDescendants();

    RequestManagerTreeNode EMPTY = Collections::emptySet;
}
