/*
 * Shows one extra attribute as an image. onCreate reads the attribute from the arguments under
 * "extra_attr", onCreateView loads its value into the ImageView through ViewUtils with an
 * ImageLoadCallback bound to this fragment, and onActivityCreated puts its label in the action
 * bar. The attribute must be in the arguments, since the later steps dereference it.
 */
package me.melnedor.base.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import io.zenrezo.culleredo.R;

import me.melnedor.base.model.ExtraAttribute;

public class ExtraAttributeFragment extends BaseFragment {

    public ExtraAttribute attribute;
    public ImageView imageView;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitleText(attribute.label);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        attribute = (ExtraAttribute) getArguments().getSerializable("extra_attr");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.extra_attr_image_detail, container, false);
        imageView = (ImageView) view.findViewById(R.id.box_image);
        me.melnedor.base.common.ViewUtils.loadImage(imageView, attribute.value, false, new ImageLoadCallback(this));
        return view;
    }
}
