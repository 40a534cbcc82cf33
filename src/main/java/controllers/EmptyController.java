package controllers;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.controller.BaseController;

/**
 * The root screen of a router whose screens are pushed above it: it shows nothing, so the views
 * under the router stay visible, and it keeps the router's back stack from running empty.
 */
public class EmptyController extends BaseController {

    public EmptyController() {
        super();
    }

    public EmptyController(Bundle args) {
        super(args);
    }

    @NonNull
    @Override
    protected View onCreateView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container,
            @Nullable Bundle savedViewState) {
        return new View(container.getContext());
    }
}
