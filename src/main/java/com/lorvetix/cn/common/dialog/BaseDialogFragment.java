/*
 * Provides an abstract full-screen dialog fragment that puts a subclass's content layout,
 * centered, inside a shared container with a backdrop, and animates both in and out. onCreateView
 * builds that hierarchy with content and backdrop hidden. onActivityCreated then places the view
 * in the dialog, sets up the window and back key, and starts the enter animation. A back press
 * runs the exit animation, and the end of the content exit dismisses the fragment. Once
 * registered, coin and pig-value notifications play an earning animation at a screen point from
 * the host activity, when that activity implements EarningDataProvider.
 */
package com.lorvetix.cn.common.dialog;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.AnimatorRes;
import androidx.annotation.ColorRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.lorvetix.cn.R;
import com.lorvetix.cn.common.anim.earning.EarningAnimType;

import lib.app.base.data.EarningDataProvider;
import logging.Logger;
import anim.earning.EarningAnimController;
import app.zentalix.ImmersiveUtils;
import lib.framework.core.notification.NotificationCenter;
import lib.framework.core.notification.NotificationObserver;
import lib.framework.notification.payload.NotificationPayload;

public abstract class BaseDialogFragment extends DialogFragment implements NotificationObserver {

    public EarningAnimController earningAnimPlayer;
    public EarningDataProvider earningDataProvider;
    /**
     * Set false in onStart and true in onStop, so isStopped reports whether the fragment is past
     * onStop.
     */
    public boolean stopped = false;

    public Dialog dialog;
    public View contentView;
    public View backdropView;
    public ConstraintLayout container;

    /**
     * Loaded on first use from the resource getters and then reused; cancelAnimators nulls them so
     * the next run loads them again.
     */
    public Animator contentEnterAnimator, backdropEnterAnimator;
    public Animator contentExitAnimator, backdropExitAnimator;

    /**
     * Reset in onCreateView and set in onDestroyView; onNotification checks it so no animation is
     * played on a torn-down view.
     */
    public boolean viewDestroyed;

    /**
     * Removes any fragment under the same tag in the same transaction that adds the new one, so
     * the new fragment takes the old one's place in a single commit.
     */
    public static void showFragment(
            DialogFragment fragment, FragmentManager manager, String tag) {
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment oldFragment = manager.findFragmentByTag(tag);
        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }

        fragment.show(transaction, tag);
    }

    /**
     * Reaches every observer registered for this key, including instances of this class after
     * registerNotifications.
     */
    public static void notifyCoinEarningAnim() {
        NotificationCenter.post("NOTIFICATION_COIN_EARNING_ANIM");
    }

    public static void notifyPigValueEarningAnim() {
        NotificationCenter.post("NOTIFICATION_PIG_VALUE_EARNING_ANIM");
    }

    /**
     * Inflates with the fragment's context, so callers need the fragment attached;
     * startEnterAnimation checks this before calling.
     */
    public final Animator loadTargetAnimator(View target, @AnimatorRes int animatorRes) {
        Animator animator = AnimatorInflater.loadAnimator(getContext(), animatorRes);
        animator.setTarget(target);
        return animator;
    }

    /**
     * Each animator is cancelled and dropped. Cancelling a running exit animator also fires its
     * end listener, which dismisses the fragment.
     */
    public final void cancelAnimators() {
        if (contentEnterAnimator != null) {
            contentEnterAnimator.cancel();
            contentEnterAnimator = null;
        }
        if (contentExitAnimator != null) {
            contentExitAnimator.cancel();
            contentExitAnimator = null;
        }
        if (backdropEnterAnimator != null) {
            backdropEnterAnimator.cancel();
            backdropEnterAnimator = null;
        }
        if (backdropExitAnimator != null) {
            backdropExitAnimator.cancel();
            backdropExitAnimator = null;
        }
    }

    /**
     * Subclasses may override these four getters. Each is read only when its animator is first
     * loaded, because the animator is cached after that.
     */
    @AnimatorRes
    public int getContentEnterAnimRes() {
        return R.animator.dialog_content_enter;
    }

    @AnimatorRes
    public int getContentExitAnimRes() {
        return R.animator.dialog_content_exit;
    }

    @AnimatorRes
    public int getBackdropEnterAnimRes() {
        return R.animator.dialog_backdrop_enter;
    }

    @AnimatorRes
    public int getBackdropExitAnimRes() {
        return R.animator.dialog_backdrop_exit;
    }

    /**
     * The inflated root gets ConstraintLayout.LayoutParams from the container, and onCreateView
     * pins it to all four parent edges.
     */
    @LayoutRes
    public abstract int getContentLayoutRes();

    public void hideContainer() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    public boolean isViewDestroyed() {
        return viewDestroyed;
    }

    public boolean isStopped() {
        return stopped;
    }

    /**
     * Because the fragment is not cancelable, back reaches here only through the key listener set
     * in onActivityCreated.
     */
    public void onBackPressed() {
        startExitAnimation();
    }

    /**
     * Neither this nor unregisterNotifications is called from this class, so subclasses choose
     * when to subscribe and must unsubscribe themselves.
     */
    public void registerNotifications() {
        NotificationCenter.addObserver("NOTIFICATION_PIG_VALUE_EARNING_ANIM", this);
        NotificationCenter.addObserver("NOTIFICATION_COIN_EARNING_ANIM", this);
    }

    public void setBackdropColor(@ColorRes int resId) {
        if (backdropView != null) {
            backdropView.setBackgroundColor(getResources().getColor(resId));
        }
    }

    public void startEnterAnimation() {
        // Without a context no animator can be inflated, so the fragment is dismissed instead of
        // shown.
        if (getContext() == null) {
            dismissAllowingStateLoss();
            return;
        }
        if (contentEnterAnimator == null) {
            contentEnterAnimator = loadTargetAnimator(contentView, getContentEnterAnimRes());
        }
        if (backdropEnterAnimator == null) {
            backdropEnterAnimator = loadTargetAnimator(backdropView, getBackdropEnterAnimRes());
        }

        // The views were left invisible in onCreateView and become visible just before the
        // animators start on them.
        container.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
        backdropView.setVisibility(View.VISIBLE);

        contentEnterAnimator.start();
        backdropEnterAnimator.start();
    }

    public void startExitAnimation() {
        if (contentExitAnimator == null) {
            contentExitAnimator = loadTargetAnimator(contentView, getContentExitAnimRes());
        }
        // Old listeners are cleared so repeated back presses on the cached animator do not stack
        // extra dismiss callbacks.
        contentExitAnimator.removeAllListeners();
        contentExitAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the content exit's end dismisses; the backdrop exit runs at the same time
                // with no listener.
                dismissAllowingStateLoss();
                backdropView.setVisibility(View.INVISIBLE);
                contentView.setVisibility(View.INVISIBLE);
            }
        });
        if (backdropExitAnimator == null) {
            backdropExitAnimator = loadTargetAnimator(backdropView, getBackdropExitAnimRes());
        }
        contentExitAnimator.start();
        backdropExitAnimator.start();
    }

    public void unregisterNotifications() {
        NotificationCenter.removeObserver(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Let the dialog setup below run instead of the one in DialogFragment.
        if (getShowsDialog()) {
            setShowsDialog(false);
        }

        super.onActivityCreated(savedInstanceState);

        // Restored after the super call so the rest of the lifecycle still treats this fragment as
        // a dialog.
        setShowsDialog(true);

        dialog = getDialog();

        final View viewContainer = getView();
        if (viewContainer != null) {
            if (viewContainer.getParent() != null) {
                Logger.log("DialogFragment can not be attached to a container view");
            }
            dialog.setContentView(viewContainer);
        }

        FragmentActivity activity = getActivity();
        if (activity != null) {
            dialog.setOwnerActivity(activity);
        }
        if (savedInstanceState != null) {
            // This is the key DialogFragment uses when it saves the dialog's own state.
            Bundle dialogState = savedInstanceState.getBundle("android:savedDialogState");
            if (dialogState != null) {
                dialog.onRestoreInstanceState(dialogState);
            }
        }

        if (activity instanceof EarningDataProvider) {
            earningDataProvider = (EarningDataProvider) activity;
        }

        Window dialogWindow = dialog.getWindow();
        if (dialogWindow != null) {
            // Kept set while the window is set up and shown; onResume clears it again.
            dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            ImmersiveUtils.enterImmersiveMode(dialogWindow);

            ImmersiveUtils.setupImmersiveWindow(dialogWindow);

            dialogWindow.getDecorView().setOnSystemUiVisibilityChangeListener(
                    visibility -> {
                        // Re-enter immersive mode once the fullscreen flag is cleared.
                        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
                            ImmersiveUtils.enterImmersiveMode(dialogWindow);
                        }
                    }
            );
        }
        // Only the back key's ACTION_UP is handled, so one press triggers the exit once. Returning
        // true consumes it, and other keys go on to the default handling.
        dialog.setOnKeyListener(new Dialog.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        BaseDialogFragment.this.onBackPressed();
                        return true;
                    }
                }
                return false;
            }
        });
        startEnterAnimation();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With cancelable false the dialog does not close by itself on back or outside touch; the
        // key listener decides instead.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialog);
        setCancelable(false);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        viewDestroyed = false;
        // The parent argument shadows the field, so the field is written through this. The
        // inflated root must be a ConstraintLayout or the cast fails.
        this.container = (ConstraintLayout) inflater.inflate(
                R.layout.dialog_fragment_container, container, false);
        backdropView = this.container.findViewById(R.id.dialog_backdrop);
        backdropView.setVisibility(View.INVISIBLE);
        // Passing the container as parent without attaching gives the content
        // ConstraintLayout.LayoutParams, which the cast below relies on.
        contentView = inflater.inflate(getContentLayoutRes(), this.container, false);
        // Center the dialog in the dialog view.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) contentView.getLayoutParams();
        params.leftToLeft = ConstraintSet.PARENT_ID;
        params.rightToRight = ConstraintSet.PARENT_ID;
        params.topToTop = ConstraintSet.PARENT_ID;
        params.bottomToBottom = ConstraintSet.PARENT_ID;
        contentView.setLayoutParams(params);
        // Both views stay hidden until startEnterAnimation makes them visible.
        contentView.setVisibility(View.INVISIBLE);

        this.container.addView(contentView);

        // Bind view for earning animation.
        earningAnimPlayer = new EarningAnimController(this.container);

        return this.container;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewDestroyed = true;
        // Dropping the key listener and the dialog reference stops back presses from reaching a
        // fragment whose view is gone.
        if (dialog != null) {
            dialog.setOnKeyListener(null);
            dialog = null;
        }

        cancelAnimators();
    }

    @Override
    public void onNotification(String notificationKey, NotificationPayload payload) {
        if (viewDestroyed) {
            return;
        }
        // These stay at 0 when the provider returns no location. For example, a null coin location
        // plays the coin animation at (0, 0).
        int x = 0, y = 0;
        switch (notificationKey) {
            case "NOTIFICATION_COIN_EARNING_ANIM":
                if (earningAnimPlayer == null) {
                    return;
                }
                if (earningDataProvider == null) {
                    return;
                }

                Pair<Integer, Integer> coinEarningViewLocation = earningDataProvider.getCoinEarningLocation();
                if (coinEarningViewLocation != null) {
                    x = coinEarningViewLocation.first;
                    y = coinEarningViewLocation.second;
                }
                earningAnimPlayer.playEarningAt(
                        R.drawable.coin, EarningAnimType.COIN, x, y);
                break;
            case "NOTIFICATION_PIG_VALUE_EARNING_ANIM":
                if (earningAnimPlayer == null) {
                    return;
                }
                if (earningDataProvider == null) {
                    return;
                }

                Pair<Integer, Integer> pigValueEarningViewLocation =
                        earningDataProvider.getPigValueEarningLocation();
                if (pigValueEarningViewLocation != null) {
                    x = pigValueEarningViewLocation.first;
                    y = pigValueEarningViewLocation.second;
                }
                earningAnimPlayer.playEarningAt(
                        R.drawable.pig_value, EarningAnimType.PIG_VALUE, x, y);
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on dialog being set in onActivityCreated. Making the window focusable again lets
        // it receive key events, including the back key.
        Window window = dialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        stopped = false;
    }

    @Override
    public void onStop() {
        super.onStop();

        stopped = true;
    }

    @Override
    public int show(FragmentTransaction transaction, String tag) {
        transaction.add(this, tag);
        // Allowing state loss means showing after the activity saved its state does not throw; the
        // commit id is returned.
        return transaction.commitAllowingStateLoss();
    }
}
