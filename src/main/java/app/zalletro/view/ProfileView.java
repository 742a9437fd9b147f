/*
 * Declares no members of its own; it only names a separate ListView2 type.
 */
package app.zalletro.view;

import view.ListView2;

public interface ProfileView extends ListView2 {
}
