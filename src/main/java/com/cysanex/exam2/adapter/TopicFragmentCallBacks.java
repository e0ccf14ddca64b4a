/*
 * Lets pages ask their host to show a given screen.
 */
package com.cysanex.exam2.adapter;

public interface TopicFragmentCallBacks {
    void snapToScreen(int whichScreen);
}
