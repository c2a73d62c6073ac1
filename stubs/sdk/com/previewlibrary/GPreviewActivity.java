// Stand-in for ZoomPreviewPicture's preview screen (com.previewlibrary), which Maven Central does not
// serve: the pictures that GPreviewBuilder hands on, one page each in a ViewPager from the current
// index, with a number ("2/3") or dot indicator; each picture is loaded into its ImageView by the
// app's loader (ZoomMediaLoader); a tap closes the screen when single fling is set.
package com.previewlibrary;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

import java.util.ArrayList;

public class GPreviewActivity extends FragmentActivity {
    static final String DATA = "imagePaths";
    static final String CURRENT_INDEX = "position";
    static final String SINGLE_FLING = "isSingleFling";
    static final String TYPE = "type";

    private ArrayList<IThumbViewInfo> data;
    private TextView indicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        data = getIntent().getParcelableArrayListExtra(DATA);
        if (data == null) {
            data = new ArrayList<>();
        }
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ViewPager pager = new ViewPager(this);
        pager.setId(View.generateViewId());
        root.addView(pager);
        indicator = new TextView(this);
        indicator.setTextColor(Color.WHITE);
        indicator.setTextSize(16);
        root.addView(indicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        setContentView(root);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager(),
                FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public int getCount() {
                return data.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                return PictureFragment.of(data.get(position), getIntent().getBooleanExtra(SINGLE_FLING, false));
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndicator(position);
            }
        });
        int current = getIntent().getIntExtra(CURRENT_INDEX, 0);
        pager.setCurrentItem(current, false);
        showIndicator(current);
    }

    private void showIndicator(int position) {
        if (data.size() < 2) {
            indicator.setText("");
        } else if (getIntent().getSerializableExtra(TYPE) == GPreviewBuilder.IndicatorType.Number) {
            indicator.setText((position + 1) + "/" + data.size());
        } else {
            StringBuilder dots = new StringBuilder();
            for (int i = 0; i < data.size(); i++) {
                dots.append(i == position ? '●' : '○');
            }
            indicator.setText(dots);
        }
    }

    /** One picture, loaded by the app's loader into its ImageView. */
    public static class PictureFragment extends Fragment {
        static PictureFragment of(IThumbViewInfo info, boolean tapCloses) {
            Bundle args = new Bundle();
            args.putParcelable(DATA, info);
            args.putBoolean(SINGLE_FLING, tapCloses);
            PictureFragment fragment = new PictureFragment();
            fragment.setArguments(args);
            return fragment;
        }

        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // This is a plain ImageView, so the picture cannot be pinch-zoomed as in the library's
            // zoomable view. The thumbnail rectangle from getBounds() is never used for an opening
            // animation either.
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (requireArguments().getBoolean(SINGLE_FLING)) {
                image.setOnClickListener(v -> requireActivity().finish());
            }
            IThumbViewInfo info = requireArguments().getParcelable(DATA);
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, info.getUrl(), image, new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                }

                @Override
                public void onLoadFailed(android.graphics.drawable.Drawable errorDrawable) {
                    image.setImageDrawable(errorDrawable);
                }
            });
            return image;
        }
    }
}
