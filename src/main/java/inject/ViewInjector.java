package inject;

import org.xutils.x;

/**
 * The view injector every screen uses: xUtils 3's, which binds @ViewInject fields and @Event
 * methods (x.Ext.init runs in HBCApplication.onCreate).
 */
public class ViewInjector {

    public static org.xutils.ViewInjector getInstance() {
        return x.view();
    }
}
