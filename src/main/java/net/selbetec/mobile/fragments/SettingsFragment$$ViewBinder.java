/*
 * Looks up each of the thirteen views the settings fragment reads from an inflated root and writes
 * them into the matching package-private fields of the target, and unbind later sets those same
 * fields back to null. bind has to run before the fragment touches any bound field. bind and
 * unbind each list the same thirteen fields, so adding or removing a view means changing both
 * methods.
 */
package net.selbetec.mobile.fragments;

import android.view.View;

import butterknife.ButterKnife;

import net.selbetec.mobile.R;

/**
 * This code is generated!
 */
public class SettingsFragment$$ViewBinder<T extends SettingsFragment> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;
        view = finder.findRequiredView(source, R.id.sv_fragment_settings_container, "field 'svContainer'");
        target.svContainer = finder.castView(view, R.id.sv_fragment_settings_container, "field 'svContainer'");
        view = finder.findRequiredView(source, R.id.iv_fragment_settings_profile, "field 'ivProfile'");
        target.ivProfile = finder.castView(view, R.id.iv_fragment_settings_profile, "field 'ivProfile'");
        view = finder.findRequiredView(source, R.id.tv_fragment_settings_username, "field 'tvUsername'");
        target.tvUsername = finder.castView(view, R.id.tv_fragment_settings_username, "field 'tvUsername'");
        view = finder.findRequiredView(source, R.id.fab_fragment_settings_edit, "field 'fabEdit'");
        target.fabEdit = finder.castView(view, R.id.fab_fragment_settings_edit, "field 'fabEdit'");
        view = finder.findRequiredView(source, R.id.tv_fragment_settings_birthday, "field 'tvBirthday'");
        target.tvBirthday = finder.castView(view, R.id.tv_fragment_settings_birthday, "field 'tvBirthday'");
        view = finder.findRequiredView(source, R.id.tv_fragment_settings_gender, "field 'tvGender'");
        target.tvGender = finder.castView(view, R.id.tv_fragment_settings_gender, "field 'tvGender'");
        view = finder.findRequiredView(source, R.id.tv_fragment_settings_fuel, "field 'tvFuel'");
        target.tvFuel = finder.castView(view, R.id.tv_fragment_settings_fuel, "field 'tvFuel'");
        view = finder.findRequiredView(source, R.id.tv_fragment_settings_language, "field 'tvLanguage'");
        target.tvLanguage = finder.castView(view, R.id.tv_fragment_settings_language, "field 'tvLanguage'");
        view = finder.findRequiredView(source, R.id.tv_fragment_settings_country, "field 'tvCountry'");
        target.tvCountry = finder.castView(view, R.id.tv_fragment_settings_country, "field 'tvCountry'");
        view = finder.findRequiredView(source, R.id.rv_fragment_settings_favorite_brands, "field 'rvFavBrands'");
        target.rvFavBrands = finder.castView(view, R.id.rv_fragment_settings_favorite_brands, "field 'rvFavBrands'");
        view = finder.findRequiredView(source, R.id.rv_fragment_settings_promotions, "field 'rvPromotions'");
        target.rvPromotions = finder.castView(view, R.id.rv_fragment_settings_promotions, "field 'rvPromotions'");
        // The field is declared as a RelativeLayout, so the assignment throws a ClassCastException
        // unless the view under this id really is a RelativeLayout, whatever its id prefix
        // suggests.
        view = finder.findRequiredView(source, R.id.fl_fragment_settings_gender_container, "field 'rlGenderContainer'");
        target.rlGenderContainer = finder.castView(view, R.id.fl_fragment_settings_gender_container, "field 'rlGenderContainer'");
        // This button is the third-party material widget class, not the design-library
        // FloatingActionButton used for fabEdit, so the layout must use that class under this id.
        view = finder.findRequiredView(source, R.id.fab_fragment_settings_edit_avatar, "field 'fabEditAvatar'");
        target.fabEditAvatar = finder.castView(view, R.id.fab_fragment_settings_edit_avatar, "field 'fabEditAvatar'");
    }

    /**
     * Clears exactly the fields bind assigned, so the target keeps no reference to a discarded
     * view tree.
     */
    @Override public void unbind(T target) {
        target.svContainer = null;
        target.ivProfile = null;
        target.tvUsername = null;
        target.fabEdit = null;
        target.tvBirthday = null;
        target.tvGender = null;
        target.tvFuel = null;
        target.tvLanguage = null;
        target.tvCountry = null;
        target.rvFavBrands = null;
        target.rvPromotions = null;
        target.rlGenderContainer = null;
        target.fabEditAvatar = null;
    }
}
