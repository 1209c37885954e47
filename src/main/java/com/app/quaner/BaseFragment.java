/*
 * Gives fragments a layout kept across re-creations of their view and a request path through the
 * host screen: pushEvent and pushEventBlock share the host's progress indicator and its count of
 * open requests, so the host must be a BaseActivity or the cast fails. Every answer passes through
 * deliver before reaching onEventRunEnd.
 */
package com.app.quaner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.app.quaner.net.AndroidEventManager;
import com.app.quaner.net.Event;
import com.app.quaner.net.EventManager;

/**
 * Base of the app's fragments. setContentView (called in onCreate) inflates contentView, which
 * onCreateView hands to the fragment manager. Requests pushed here come back to this fragment's
 * onEventRunEnd on the main thread.
 */
public class BaseFragment extends Fragment implements EventManager.OnEventListener {

    protected View contentView;

    public void setContentView(int layoutRes) {
        // Inflated without a parent, so the root's XML layout parameters are not applied;
        // requireContext throws if the fragment is not attached yet.
        contentView = LayoutInflater.from(requireContext()).inflate(layoutRes, null, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view has one parent: when the fragment's view is made again, the same contentView may
        // still sit in the old container and is taken out first. Null when setContentView was
        // never called, so the fragment then has no view.
        if (contentView != null && contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    public void pushEvent(int eventCode, Object... params) {
        ((BaseActivity) requireActivity()).pushWithProgress(true, this::deliver, eventCode, params);
    }

    public void pushEventBlock(int eventCode, Object... params) {
        ((BaseActivity) requireActivity()).pushWithProgress(false, this::deliver, eventCode, params);
    }

    public void pushEventNoProgress(int eventCode, Object... params) {
        AndroidEventManager.getInstance().pushEventEx(eventCode, this::deliver, params);
    }

    /**
     * An answer arriving after the fragment was removed is dropped.
     */
    private void deliver(Event event) {
        if (isAdded()) {
            onEventRunEnd(event);
        }
    }

    @Override
    public void onEventRunEnd(Event event) {
    }
}
