/*
 * Forwards touches to a popup in one of two modes, fixed by which constructor ran. In mode 0 the
 * view is an action menu item: the popup is found through the item's popup callback presenter, and
 * forwarding starts only once the item has been invoked and its popup is showing. In mode 1 the
 * view is an overflow button: its presenter supplies the popup, shows the overflow menu when
 * forwarding starts, and hides it when forwarding stops. Mode 0 leaves the stop handling to the
 * base class.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.view.menu.ActionMenuItemView;

public final class ActionMenuItemForwardingListener extends ForwardingListenerBase {
    /**
     * Chooses the branch in every override: 0 for an action item view, 1 for an overflow button.
     * Only the constructors set it.
     */
    public final int kind;
    public final View view;

    @Override
    public ShowableMenu getPopup() {
        switch (kind) {
            case 0:
                // The callback is cast to PresenterPopupCallback, so a callback of any other type
                // throws ClassCastException here.
                MenuPopupCallback item = ((ActionMenuItemView) view).mPopupCallback;
                if (item != null) {
                    PopupHelper p = ((PresenterPopupCallback) item).presenter.actionButtonPopup;
                    if (p != null) {
                        return p.getPopup();
                    }
                }
                return null;
            default:
                PopupHelper helper = ((OverflowButton) view).presenter.overflowPopup;
                return helper == null ? null : helper.getPopup();
        }
    }

    @Override
    public boolean onForwardingStarted() {
        switch (kind) {
            case 0:
                ActionMenuItemView itemView = (ActionMenuItemView) view;
                MenuItemInvoker invoker = itemView.mItemInvoker;
                // A missing invoker, or an item that cannot be invoked, stops forwarding before
                // any popup lookup.
                if (invoker == null || !invoker.invokeItem(itemView.mItemData)) {
                    return false;
                }
                ShowableMenu popup = getPopup();
                // Invoking the item must have left its popup visible; otherwise forwarding does
                // not begin.
                if (popup == null || !popup.isShowing()) {
                    return false;
                }
                break;
            default:
                ((OverflowButton) view).presenter.showOverflowMenu();
                break;
        }
        return true;
    }

    public ActionMenuItemForwardingListener(ActionMenuItemView actionMenuItemView) {
        super(actionMenuItemView);
        this.kind = 0;
        this.view = actionMenuItemView;
    }

    @Override
    public boolean onForwardingStopped() {
        switch (kind) {
            case 1:
                MenuBarPresenter presenter = ((OverflowButton) view).presenter;
                // While an open is still queued, the menu is left alone and false is returned.
                if (presenter.pendingOpenRunnable != null) {
                    return false;
                }
                presenter.hideOverflowMenu();
                return true;
            default:
                return super.onForwardingStopped();
        }
    }

    /**
     * The base class gets listView, while the field used by every cast in this class is c1.
     */
    public ActionMenuItemForwardingListener(OverflowButton c1, OverflowButton listView) {
        super(listView);
        this.kind = 1;
        this.view = c1;
    }
}
