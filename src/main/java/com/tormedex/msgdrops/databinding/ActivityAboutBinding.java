/*
 * Keeps typed references to every view of the about-screen layout so callers reach them without
 * repeated ID lookups. A caller gets an instance from inflate, which inflates
 * R.layout.activity_about and hands the root to bind, or calls bind on a root it already inflated.
 * bind looks up each child by ID and either returns a binding with every field filled or throws,
 * so a returned instance never holds a null view. The root must be a CoordinatorLayout, because
 * bind casts it without a check.
 */
package com.tormedex.msgdrops.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.tormedex.msgdrops.R;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyButton;
import com.tormedex.msgdrops.ui.view.custom.pushy.PushyImageButton;

public final class ActivityAboutBinding implements ViewBinding {
    public final Button btnLibraries;
    public final Button btnPrivacy;
    public final PushyButton btnStore;
    public final Button btnTos;
    public final ConstraintLayout clHeader;
    public final CardView cvFollowers;
    public final CardView cvMessages;
    public final PushyImageButton ibBack;
    public final AppCompatImageView ivLogo;
    public final LinearLayout llAppVersion;
    public final LinearLayout llContent;
    public final LinearLayout llOsVersion;
    public final NestedScrollView nsv;
    /**
     * Private, and exposed only through getRoot, which returns it as the narrower
     * CoordinatorLayout type.
     */
    private final CoordinatorLayout rootView;
    public final TextView tvAppVersion;
    public final TextView tvBio;
    public final TextView tvDescription;
    public final TextView tvName;
    public final TextView tvOsVersion;

    /**
     * Private so that only bind creates instances, and it does so only after all eighteen child
     * lookups have returned non-null views.
     */
    private ActivityAboutBinding(CoordinatorLayout rootView, Button btnLibraries, Button btnPrivacy, PushyButton btnStore, Button btnTos, ConstraintLayout clHeader, CardView cvFollowers, CardView cvMessages, PushyImageButton ibBack, AppCompatImageView ivLogo, LinearLayout llAppVersion, LinearLayout llContent, LinearLayout llOsVersion, NestedScrollView nsv, TextView tvAppVersion, TextView tvBio, TextView tvDescription, TextView tvName, TextView tvOsVersion) {
        this.rootView = rootView;
        this.btnLibraries = btnLibraries;
        this.btnPrivacy = btnPrivacy;
        this.btnStore = btnStore;
        this.btnTos = btnTos;
        this.clHeader = clHeader;
        this.cvFollowers = cvFollowers;
        this.cvMessages = cvMessages;
        this.ibBack = ibBack;
        this.ivLogo = ivLogo;
        this.llAppVersion = llAppVersion;
        this.llContent = llContent;
        this.llOsVersion = llOsVersion;
        this.nsv = nsv;
        this.tvAppVersion = tvAppVersion;
        this.tvBio = tvBio;
        this.tvDescription = tvDescription;
        this.tvName = tvName;
        this.tvOsVersion = tvOsVersion;
    }

    /**
     * Narrows the View return type of the interface to CoordinatorLayout, so callers can use
     * layout-specific methods without a cast.
     */
    @Override // androidx.viewbinding.ViewBinding
    public CoordinatorLayout getRoot() {
        return this.rootView;
    }

    /**
     * Passes a null parent and false, so the root is inflated detached and gets no layout params
     * from any parent.
     */
    public static ActivityAboutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true while parent is null, parent.addView throws NullPointerException.
     */
    public static ActivityAboutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, because with true the inflater would return the
        // parent instead of the layout's root, and bind would then search and cast the wrong view.
        // A non-null parent is still passed so the root's layout params can be built for that
        // parent; the root is added by hand on the next step if asked.
        View root = inflater.inflate(R.layout.activity_about, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Looks up each child among the descendants of rootView in a fixed order, stopping at the
     * first one not found. A view that has the right ID but a different class fails the cast with
     * ClassCastException, not with the missing-view error.
     */
    public static ActivityAboutBinding bind(View rootView) {
        // i always holds the ID being looked up at that moment, so when the nesting falls through,
        // the error can name the view that was missing.
        int i = R.id.btnLibraries;
        Button btnLibraries = (Button) ViewBindings.findChildViewById(rootView, R.id.btnLibraries);
        if (btnLibraries != null) {
            i = R.id.btnPrivacy;
            Button btnPrivacy = (Button) ViewBindings.findChildViewById(rootView, R.id.btnPrivacy);
            if (btnPrivacy != null) {
                i = R.id.btnStore;
                PushyButton btnStore = (PushyButton) ViewBindings.findChildViewById(rootView, R.id.btnStore);
                if (btnStore != null) {
                    i = R.id.btnTos;
                    Button btnTos = (Button) ViewBindings.findChildViewById(rootView, R.id.btnTos);
                    if (btnTos != null) {
                        i = R.id.clHeader;
                        ConstraintLayout clHeader = (ConstraintLayout) ViewBindings.findChildViewById(rootView, R.id.clHeader);
                        if (clHeader != null) {
                            i = R.id.cvFollowers;
                            CardView cvFollowers = (CardView) ViewBindings.findChildViewById(rootView, R.id.cvFollowers);
                            if (cvFollowers != null) {
                                i = R.id.cvMessages;
                                CardView cvMessages = (CardView) ViewBindings.findChildViewById(rootView, R.id.cvMessages);
                                if (cvMessages != null) {
                                    i = R.id.ibBack;
                                    PushyImageButton ibBack = (PushyImageButton) ViewBindings.findChildViewById(rootView, R.id.ibBack);
                                    if (ibBack != null) {
                                        i = R.id.ivLogo;
                                        AppCompatImageView ivLogo = (AppCompatImageView) ViewBindings.findChildViewById(rootView, R.id.ivLogo);
                                        if (ivLogo != null) {
                                            i = R.id.llAppVersion;
                                            LinearLayout llAppVersion = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llAppVersion);
                                            if (llAppVersion != null) {
                                                i = R.id.llContent;
                                                LinearLayout llContent = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llContent);
                                                if (llContent != null) {
                                                    i = R.id.llOsVersion;
                                                    LinearLayout llOsVersion = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.llOsVersion);
                                                    if (llOsVersion != null) {
                                                        i = R.id.nsv;
                                                        NestedScrollView nsv = (NestedScrollView) ViewBindings.findChildViewById(rootView, R.id.nsv);
                                                        if (nsv != null) {
                                                            i = R.id.tvAppVersion;
                                                            TextView tvAppVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvAppVersion);
                                                            if (tvAppVersion != null) {
                                                                i = R.id.tvBio;
                                                                TextView tvBio = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvBio);
                                                                if (tvBio != null) {
                                                                    i = R.id.tvDescription;
                                                                    TextView tvDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvDescription);
                                                                    if (tvDescription != null) {
                                                                        i = R.id.tvName;
                                                                        TextView tvName = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvName);
                                                                        if (tvName != null) {
                                                                            i = R.id.tvOsVersion;
                                                                            TextView tvOsVersion = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvOsVersion);
                                                                            if (tvOsVersion != null) {
                                                                                // Reached only when all eighteen lookups succeeded;
                                                                                // the cast of rootView fails with ClassCastException
                                                                                // if the layout's root is not a CoordinatorLayout.
                                                                                return new ActivityAboutBinding((CoordinatorLayout) rootView, btnLibraries, btnPrivacy, btnStore, btnTos, clHeader, cvFollowers, cvMessages, ibBack, ivLogo, llAppVersion, llContent, llOsVersion, nsv, tvAppVersion, tvBio, tvDescription, tvName, tvOsVersion);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only after a lookup returned null. For example, if btnLibraries and btnPrivacy
        // are found but btnStore is not, i was last set to R.id.btnStore, so getResourceName
        // returns that view's full resource name.
        String missingId = rootView.getResources().getResourceName(i);
        // Thrown as an unchecked NullPointerException, so callers are not forced to catch it; a
        // missing view shows up as a crash at inflate time instead of a null field later.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
