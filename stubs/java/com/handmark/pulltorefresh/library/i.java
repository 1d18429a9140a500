// Stand-in for the pull-to-refresh library's refresh listener (a UI library no registry serves).
package com.handmark.pulltorefresh.library;

public interface i {
    /** The list was pulled down at its top. */
    void b();

    /** The list was pulled up at its end (Mode.BOTH only). */
    void c();
}
