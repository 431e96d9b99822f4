package app.mvp.base.presenter;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

import java.lang.ref.WeakReference;

/**
 * Small MVP presenter base. It holds the attached view weakly and runs view actions only while a
 * view is attached; onDestroy is called once the presenter is destroyed.
 */
public abstract class BasePresenter<V extends MvpView> implements MvpPresenter<V> {

    /**
     * Work to do on the view, run by runOnView.
     */
    public interface ViewAction<V> {
        void perform(V view);
    }

    private WeakReference<V> viewRef;

    @Override
    public void attachView(V view) {
        viewRef = new WeakReference<>(view);
    }

    /**
     * The attached view, or null when none is attached.
     */
    protected V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    /**
     * Runs the action on the attached view; does nothing when no view is attached.
     */
    protected void runOnView(ViewAction<V> action) {
        V view = getView();
        if (view != null) {
            action.perform(view);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        detachView();
    }

    @Override
    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
            viewRef = null;
        }
    }

    @Override
    public void destroy() {
        detachView();
        onDestroy();
    }

    /**
     * Called when the presenter is destroyed; subclasses release what they hold.
     */
    public void onDestroy() { }
}
