/*
 * Navigation drawer whose header shows the library logo and the user's photo and name, read from
 * the shared app state. The header is inflated and wired once at construction, then filled by
 * loadUserValues, which can be called again later to refresh it. Tapping the photo or the name
 * sends the hosting MainActivity to its log-out view.
 */
package velvitro.reader.main.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;

import velvitro.reader.R;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.utils.AppStates;
import velvitro.reader.utils.picasso.PicassoHelper;
import velvitro.reader.utils.widgets.CircleUserPhoto;

public class MainNavigationView extends NavigationView implements View.OnClickListener {

    private ImageView mLogoView;
    private CircleUserPhoto mCircleUserPhoto;
    private TextView mUsername;
    private MainActivity mainActivity;


    public MainNavigationView(Context context) {
        super(context);
        initialize(context);
    }

    public MainNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public MainNavigationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        // The hosting context must be a MainActivity; any other context fails this cast with a
        // ClassCastException.
        this.mainActivity = (MainActivity) context;
        final View navHeaderView = LayoutInflater.from(context)
                .inflate(R.layout.nav_header_main_design, null, false);
        mLogoView = navHeaderView.findViewById(R.id.imageView3);
        mCircleUserPhoto = navHeaderView.findViewById(R.id.circle_user_logo);
        // Raises the photo above overlapping header siblings so it stays visible and receives the
        // taps.
        mCircleUserPhoto.bringToFront();
        mCircleUserPhoto.setOnClickListener(this);
        mUsername = navHeaderView.findViewById(R.id.user_name);
        mUsername.setOnClickListener(this);
        addHeaderView(navHeaderView);
        loadUserValues();
    }


    public void loadUserValues() {
        loadUserName();
        loadUserPhoto();
        loadLogoApp();
    }

    private void loadUserPhoto() {
        mCircleUserPhoto.loadUserPhoto();
    }


    private void loadUserName() {
        // Text is replaced only when it differs ignoring case, so a stored name that changes only
        // in letter case leaves the old spelling shown.
        if (!mUsername.getText().toString().equalsIgnoreCase(AppStates.sharedAppStates().getVelvitroUserName())) {
            mUsername.setText(AppStates.sharedAppStates().getVelvitroUserName());
        }
    }

    private void loadLogoApp() {
        // An empty stored logo URL falls back to the bundled app logo.
        if (!AppStates.sharedAppStates().getLibraryLogo().isEmpty()) {
            PicassoHelper.getInstance().get()
                    .load(AppStates.sharedAppStates().getLibraryLogo())
                    .noFade()
                    .into(mLogoView);
        } else {
            PicassoHelper.getInstance().get()
                    .load(R.drawable.ic_app_logo)
                    .into(mLogoView);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_user_logo:
            case R.id.user_name:
                mainActivity.loadLogOutView();
                break;
        }
    }
}
