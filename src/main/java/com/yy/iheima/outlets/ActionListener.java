/*
 * Two-outcome callback: onFailure when an action fails, onSuccess otherwise.
 */
package com.yy.iheima.outlets;

public interface ActionListener
{
    void onFailure();

    void onSuccess();
}
