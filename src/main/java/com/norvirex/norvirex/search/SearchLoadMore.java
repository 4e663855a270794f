/*
 * Callback interface with one method that receives a single string argument.
 */
package com.norvirex.norvirex.search;

public interface SearchLoadMore {
    void callLoadMore(String from);

}
