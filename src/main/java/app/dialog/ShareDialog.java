/*
 * Builds a list dialog with an optional title bar and close button. Its rows are either
 * text-and-color items added through the add methods or rows from an adapter the caller supplies.
 * The setters store title, visibility and the close listener in fields and apply them at once only
 * when the views already exist; onCreate applies them after inflating. show refuses to open while
 * itemCount is zero, and binds the adapter and click listener to the list before showing.
 */
package app.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evnevex.im.R;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;

import java.util.LinkedList;
import java.util.List;

public class ShareDialog extends AlertDialog {
    private Context context;
    private String title;
    private DialogInterface.OnClickListener clickListener;
    /**
     * Row count that gates show and the list binding in onCreate. The add, insert and clear
     * methods keep it equal to items.size(); the two-argument constructor sets it directly.
     */
    private int itemCount = 0;

    private TextView titleView;
    private ImageButton closeButton;
    private View contentView;
    private ListView listView;
    private BaseAdapter adapter;
    private AdapterView.OnItemClickListener itemClickListener;

    private boolean titleVisible = false;
    private boolean closeVisible = false;
    private View.OnClickListener closeListener = null;

    /**
     * Color resource id used by addItem and insertItemAfter; rows added with addItemWithColor
     * carry their own color.
     */
    private int itemColor = R.color.color_black_333333;
    /**
     * Each entry pairs a row's text with its color resource id. itemCallbacks holds the callback
     * for the row at the same index, and every method that changes one list changes the other.
     */
    private List<Pair<String, Integer>> items = new LinkedList<Pair<String, Integer>>();
    private List<ShareOptionListener> itemCallbacks = new LinkedList<>();

    public ShareDialog(Context context) {
        super(context, com.evnevex.guide.R.style.hbc_dialog_default_style);
        this.context = context;
        initAdapter();
    }

    /**
     * This constructor leaves the built-in adapter and item click listener unset. A caller must
     * supply an adapter through setAdapterWithClick or setAdapterWithItemClick before show, which
     * calls notifyDataSetChanged on it.
     */
    public ShareDialog(Context context, int itemCount) {
        super(context, com.evnevex.guide.R.style.hbc_dialog_default_style);
        this.context = context;
        this.itemCount = itemCount;
    }

    private void initAdapter() {
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return items == null ? 0 : items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Reuses a recycled row view when the list passes one in, and inflates only when
                // none is given.
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(com.evnevex.guide.R.layout.alert_list_item, null);
                }
                TextView itemView = (TextView) convertView.findViewById(com.evnevex.guide.R.id.dialog_item_text);
                itemView.setText(items.get(position).first);
                // The stored second value is a color resource id, so it is resolved through the
                // resources instead of being used as a color.
                itemView.setTextColor(context.getResources().getColor(items.get(position).second));

                return convertView;
            }
        };
        itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Runs the callback stored at the clicked position, then dismisses once the
                // callback returns.
                itemCallbacks.get(position).onClick();
                dismiss();
            }
        };
    }

    /**
     * Replaces the built-in adapter, and clickListener receives the clicked position. itemCount is
     * not changed here, so show still needs a positive count from the constructor or the add
     * methods.
     */
    public void setAdapterWithClick(BaseAdapter adapter, DialogInterface.OnClickListener clickListener) {
        this.adapter = adapter;
        this.clickListener = clickListener;
        this.itemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Dismisses first, then reports the position, passing this dialog as the
                // DialogInterface argument.
                dismiss();
                ShareDialog.this.clickListener.onClick(ShareDialog.this, position);
            }
        };
    }

    public void setAdapterWithItemClick(BaseAdapter adapter, AdapterView.OnItemClickListener listener) {
        this.adapter = adapter;
        this.itemClickListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.evnevex.guide.R.layout.alert_content_list);
        LinearLayout dialogLayout = findViewById(com.evnevex.guide.R.id.hbc_alert_dialog_layout);
        ViewGroup.LayoutParams layoutParams = dialogLayout.getLayoutParams();
        // Width comes from ScreenUtil rather than from the layout, and is set before the content
        // hook runs.
        layoutParams.width = ScreenUtil.getDialogWidth();
        dialogLayout.setLayoutParams(layoutParams);

        // Hook for subclasses to adjust the layout; it runs before the title and close views are
        // looked up.
        onContentReady(dialogLayout);

        // What the setters stored before the views existed is applied now that they do.
        titleView = findViewById(com.evnevex.guide.R.id.dialog_title);
        closeButton = findViewById(com.evnevex.guide.R.id.dialog_close);
        contentView = findViewById(com.evnevex.guide.R.id.dialog_title_layout);
        titleView.setText(title);
        setTitleVisible(titleVisible);
        setCloseVisible(closeVisible);
        setCloseListener(closeListener);

        listView = findViewById(com.evnevex.guide.R.id.dialog_list_view);
        // Binds only when there are rows. On the first show, listView is still null during show's
        // refreshList, so the binding made here is the one that takes effect.
        if (itemCount > 0) {
            refreshList();
        }
    }

    protected void onContentReady(LinearLayout dialogLayout) {
    }

    public void setTitleText(String title) {
        this.title = title;
        // An empty or null title hides the whole title bar; for example, setTitleText("") sets
        // titleVisible to false and leaves the text unchanged.
        titleVisible = !TextUtils.isEmpty(this.title);
        setTitleVisible(titleVisible);
        if (titleVisible && titleView != null) {
            this.titleView.setText(title);
        }
    }

    @Override
    public void setTitle(int res) {
        // Resolves the string resource, then follows the same steps as setTitleText.
        this.title = context.getString(res);
        titleVisible = !TextUtils.isEmpty(this.title);
        setTitleVisible(titleVisible);
        if (titleVisible && titleView != null) {
            this.titleView.setText(title);
        }
    }

    public void setTitleVisible(boolean visible) {
        this.titleVisible = visible;
        if (contentView != null) {
            contentView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        }
    }

    public void setCloseVisible(boolean visible) {
        this.closeVisible = visible;
        if (closeButton != null) {
            closeButton.setVisibility(closeVisible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null listener is stored but not applied, so any listener already attached to the button
     * stays in place.
     */
    public void setCloseListener(View.OnClickListener listener) {
        this.closeListener = listener;
        if (listener != null && closeButton != null) {
            closeButton.setOnClickListener(listener);
        }
    }

    public void addItem(String item, ShareOptionListener listener) {
        addItemWithColor(item, itemColor, listener);
    }

    public void addItemWithColor(String item, int itemColor, ShareOptionListener listener) {
        this.items.add(new Pair<String, Integer>(item, itemColor));
        this.itemCallbacks.add(listener);
        this.itemCount = this.items.size();
    }

    public void addItemRes(int res, ShareOptionListener listener) {
        addItem(context.getString(res), listener);
    }

    public void addItemResWithColor(int res, int itemColor, ShareOptionListener listener) {
        addItemWithColor(context.getString(res), itemColor, listener);
    }

    /**
     * Inserts after the first row whose text equals afterItem, using the default itemColor. If no
     * row matches, index stays -1 and the row goes to position 0; for example, rows A,B with
     * afterItem "C" become X,A,B.
     */
    public void insertItemAfter(String item, String afterItem, ShareOptionListener listener) {
        int index = -1;
        for (int i = 0; i < this.items.size(); i++) {
            if (TextUtils.equals(this.items.get(i).first, afterItem)) {
                index = i;
                break;
            }
        }
        this.items.add(index + 1, new Pair<String, Integer>(item, itemColor));
        this.itemCallbacks.add(index + 1, listener);
        this.itemCount = this.items.size();
    }

    /**
     * Clears rows and callbacks together. A later show then returns without opening until items
     * are added again.
     */
    public void clearItems() {
        this.items.clear();
        this.itemCallbacks.clear();
        this.itemCount = 0;
    }

    private void refreshList() {
        // Notifies before binding, and rebinds the adapter and listener on every call so that a
        // replaced adapter or listener takes effect.
        adapter.notifyDataSetChanged();
        if (listView != null) {
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(itemClickListener);
        }
    }

    @Override
    public void show() {
        // A dialog with no rows is not shown, and the call returns silently.
        if (itemCount <= 0) {
            return;
        }
        refreshList();
        super.show();
    }

    /**
     * Callback for a row added through the add and insert methods. It takes no arguments and runs
     * before the dialog dismisses.
     */
    public interface ShareOptionListener {
        void onClick();
    }
}
