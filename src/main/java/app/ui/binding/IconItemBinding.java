/*
 * Binds a ConstraintLayout that holds an ImageView with ID iconImage and a TextView with ID
 * iconLabel; ItemLayoutBinding uses it for its nested icon item. bind checks iconImage first, then
 * iconLabel, and throws a NullPointerException naming the resource of the first ID it cannot find.
 * Only when both are found does it cast the view and call the private constructor, so getRoot and
 * both fields are never null.
 */
package app.ui.binding;

import app.ui.ids.ViewIds;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class IconItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ImageView iconImageView;

    @NonNull
    public final TextView iconLabel;

    private IconItemBinding(@NonNull ConstraintLayout rootLayout, @NonNull ImageView iconImageView,
            @NonNull TextView iconLabel) {
        this.rootLayout = rootLayout;
        this.iconImageView = iconImageView;
        this.iconLabel = iconLabel;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconItemBinding bind(@NonNull View view) {
        int iconImageViewId = ViewIds.iconImage;
        ImageView iconImageView = view.findViewById(iconImageViewId);
        if (iconImageView != null) {
            int iconLabelId = ViewIds.iconLabel;
            TextView iconLabel = view.findViewById(iconLabelId);
            if (iconLabel != null) {
                // The cast comes after both lookups, so a view of another class that has both
                // children fails with ClassCastException rather than the missing-view message.
                return new IconItemBinding((ConstraintLayout) view, iconImageView, iconLabel);
            }
            String missingId = view.getResources().getResourceName(iconLabelId);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        String missingId = view.getResources().getResourceName(iconImageViewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
