/*
 * List view that also receives a PunishRoot to display.
 */
package app.zalletro.view;

import com.evnevex.guide.data.entity.PunishRoot;

import view.ListView2;

public interface PunishView extends ListView2 {

    public void showPunish(PunishRoot punishRoot);

}
