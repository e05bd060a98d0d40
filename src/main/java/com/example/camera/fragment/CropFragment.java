/*
 * Shows a captured bitmap in a CropPhotoView under a frame image and hands out the cropped result.
 * The host must call setBitmap before the view is built, and the arguments supply the crop width,
 * height and quality. Confirm crops, passes the result to the static CameraBitmap.bitmapCallBack
 * and closes the activity; cancel pops the back stack to return to the camera.
 */
package com.example.camera.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.camera.CameraBitmap;
import com.example.camera.R;
import com.example.camera.uitls.CameraParamUtil;
import com.example.camera.widget.CropPhotoView;

/**
 *图片裁剪
 */

public class CropFragment extends Fragment implements View.OnClickListener {
    CropPhotoView myCropView;
    ImageView btn_confirm,btn_cancel;
    ImageView photo_frame;
    Bitmap bitmap;
    Bundle bundle;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_photo_tailor, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        if (getArguments()!=null){
            bundle = getArguments();
            // Half of each argument goes through CameraParamUtil.dp2px with integer division: a
            // width of 601 becomes 300 before conversion.
            int width = CameraParamUtil.dp2px(getActivity(),bundle.getInt("width")/2);
            int height = CameraParamUtil.dp2px(getActivity(),bundle.getInt("height")/2);
            myCropView.setCropRect(width,height,bundle.getInt("quality"));
            // The frame image is resized to the same pixel size as the crop rectangle.
            RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams)photo_frame.getLayoutParams(); //取控件当前的布局参数
            linearParams.height =height;
            linearParams.width =width;
            photo_frame.setLayoutParams(linearParams);//使设置好的布局参数应用到控件
        }



    }
    /**
     * Only stored here; it reaches the crop view when the view is built, so a call made after
     * onCreateView has no visible effect.
     */
    public void setBitmap(Bitmap bitmap){
        this.bitmap = bitmap;
    }
    private void initView(View view) {

        myCropView = (CropPhotoView) view.findViewById(R.id.mycrop_view);
        btn_confirm = (ImageView) view.findViewById(R.id.btn_confirm);
        btn_cancel = (ImageView) view.findViewById(R.id.btn_cancel);
        photo_frame = (ImageView) view.findViewById(R.id.photo_frame);
        btn_confirm.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        myCropView.setBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_confirm) {
            Bitmap bitmap = myCropView.getCroppedImage();
            // The static callback is called without a null check, so it has to be set before
            // confirm is pressed.
            CameraBitmap.bitmapCallBack.getBitmap(bitmap);
            getActivity().finish();
        } else if (id == R.id.btn_cancel) {
            // Undoes the replace transaction, bringing the camera fragment back.
            getActivity().getSupportFragmentManager().popBackStack();
        }
    }

}
