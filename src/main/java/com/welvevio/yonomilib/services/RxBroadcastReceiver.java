/*
 * Wraps one broadcast registration in an RxJava Flowable: create builds a Flowable whose subscribe
 * registers a receiver for the given filter, emits the first matching Intent and then completes.
 * Completing disposes the emitter's resource, as cancelling the subscription does, and that
 * resource unregisters the receiver, so each subscription owns one registration.
 */
package com.welvevio.yonomilib.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposables;
import io.reactivex.schedulers.Schedulers;

public class RxBroadcastReceiver implements FlowableOnSubscribe<Intent> {

    private final Context               contextWeakReference;
    private       IntentFilter          intentFilter;

    private RxBroadcastReceiver(final Context context, final IntentFilter intentFilter) {
        // Registering and unregistering both go through this application context, so the two calls
        // pair up on the same object.
        contextWeakReference = context.getApplicationContext();
        this.intentFilter = intentFilter;
    }

    public static Flowable<Intent> create(final Context context, final IntentFilter intentFilter) {
        // Subscription work runs on a new thread, and BUFFER keeps the intent if the subscriber
        // has not yet requested an item.
        return Flowable.create(new RxBroadcastReceiver(context, intentFilter), BackpressureStrategy.BUFFER).subscribeOn(Schedulers.newThread());
    }

    @Override
    public void subscribe(final FlowableEmitter<Intent> emitter) throws Exception {
        final BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Completing right after the first intent means later broadcasts are never
                // delivered; subscribe again to wait for another one.
                emitter.onNext(intent);
                emitter.onComplete();
            }
        };
        // This disposable is what unregisters the receiver, whether the subscriber cancels or the
        // emitter completes.
        emitter.setDisposable(Disposables.fromRunnable(new Runnable() {
            @Override
            public void run() {
                if (contextWeakReference != null) {
                    contextWeakReference.unregisterReceiver(broadcastReceiver);
                }
            }
        }));
        if (contextWeakReference != null) {
            // From API 33 a receiver registered at runtime must say whether it is exported;
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app or the system.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                contextWeakReference.registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                contextWeakReference.registerReceiver(broadcastReceiver, intentFilter);
            }
        }
    }
}
