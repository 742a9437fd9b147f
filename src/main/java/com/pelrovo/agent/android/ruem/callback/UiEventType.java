package com.pelrovo.agent.android.ruem.callback;

/**
 * The user interactions that open an auto action, with the words its name starts with.
 */
enum UiEventType {
    Clicked("Touch on"),
    ItemClicked("Touch on item"),
    ItemSelected("Select item"),
    MenuItemClick("Touch on menu"),
    OptionsItemSelected("Touch on option"),
    PageSelected("Swipe to page"),
    SwipeToRefresh("Swipe to refresh");

    final String label;

    UiEventType(String label) {
        this.label = label;
    }
}
