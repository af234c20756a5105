/*
 * Subclass of BaseListAdapter3 that also carries a ViewModel, stored after the parent constructor
 * runs and replaceable through setViewModel.
 */
package com.ebay.kr.base.ui.list;

import android.content.Context;

import androidx.lifecycle.ViewModel;

public abstract class ViewModelListCell<T, VM extends ViewModel> extends BaseListAdapter3<T> {
    private VM viewModel;

    public ViewModelListCell(Context context, VM viewModel) {
        super(context);

        setViewModel(viewModel);
    }

    public void setViewModel(VM viewModel) {
        this.viewModel = viewModel;
    }

    public VM getViewModel() {
        return viewModel;
    }
}
