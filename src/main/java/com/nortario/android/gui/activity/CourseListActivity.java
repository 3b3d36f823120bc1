/*
 * Shows a scrollable course list with a slide-out filter menu, a toolbar avatar and a course-code
 * scanner, acting as the view half of a presenter pair. initializeView builds the list, the menu
 * and the presenter, then asks the presenter for the first courses. The presenter answers through
 * clearCourseList and addCourseList, which edit courseArrayList, the list the adapter reads. Taps
 * on the menu button, avatar, menu items and rows go to the presenter, which calls back the
 * navigate and open methods. Scan results come back through onActivityResult and are turned into a
 * course id for the presenter.
 */
package com.nortario.android.gui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nortario.android.R;
import com.nortario.android.data.DataManager;
import com.nortario.android.model.Course;
import com.nortario.android.presenter.CourseListPresenter;
import com.nortario.android.presenter.PresenterBase;
import com.nortario.android.presenter.impl.CourseListPresenterImpl;
import com.nortario.android.viewmodel.CourseListView;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.special.ResideMenu.ResideMenu;
import com.special.ResideMenu.ResideMenuItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CourseListActivity extends ActivityBase implements CourseListView {

    RecyclerView recyclerView;
    View menuButton;
    ImageView avatarView;
    ResideMenu resideMenu;

    CourseListPresenter presenter;
    CourseAdapter adapter;
    /**
     * Backing list shared with CourseAdapter; only clearCourseList and addCourseList change it,
     * and each notifies the adapter afterwards.
     */
    ArrayList<Course> courseArrayList;

    @Override
    public int getMyContentViewResourceId() {
        return R.layout.activity_course_list;
    }

    @Override
    public void initializeView(Bundle savedInstance) {
        setStatusBarTransparent();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        avatarView = (ImageView) findViewById(R.id.imageView_toolbar_avatar);

        // Created before the adapter is attached, because getItemCount reads this list whenever
        // the RecyclerView lays out.
        courseArrayList = new ArrayList<>();

        resideMenu = new ResideMenu(this);
        resideMenu.setBackground(R.drawable.background_menu);
        resideMenu.attachToActivity(this);

        menuButton = findViewById(R.id.imageView_toolbar_menu);
        setRecyclerView();
        // Must come before loadMoreCourse and before any listener can fire, since those use the
        // presenter field.
        resumePresenter();
        presenter.loadMoreCourse();
        setMenu();
        setListeners();
    }

    private void setListeners(){
        menuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnMenu();
            }
        });
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.clickOnProfile();
            }
        });
    }

    private void setMenu(){
        String titles[] = { getString(R.string.text_all_course),
                getString(R.string.text_free_course), getString(R.string.text_paid_course),
                getString(R.string.text_my_course), getString(R.string.text_scan_course) };

        for (int i = 0; i < titles.length; i++) {
            ResideMenuItem item = new ResideMenuItem(this);
            item.setTitle(titles[i]);
            // The anonymous listener needs a final copy of the loop index to capture it. The
            // presenter receives the menu position, so index 0 is the all-courses entry and index
            // 4 the scan entry, following the order of titles.
            final int courseType = i;
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    presenter.filterCourseList(courseType);
                    resideMenu.closeMenu();
                }
            });
            // Side 0 here must match the side passed to openMenu(0) in openMenu.
            resideMenu.addMenuItem(item, 0);
        }
    }

    @Override
    protected PresenterBase getPresenter() {
        return presenter;
    }

    @Override
    protected void resumePresenter() {
        // Keeps a single presenter across repeated calls; it is built from the application
        // context, which must be a DataManager or the cast throws.
        if (presenter == null) {
            presenter = new CourseListPresenterImpl((DataManager) getApplicationContext(), this);
        }
    }

    private void setRecyclerView(){
        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(llm);
        recyclerView.setHasFixedSize(false);
        adapter = new CourseAdapter();
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent){
        // The library returns null for results that do not belong to its scan request, so profile
        // and login results pass through here with no effect.
        IntentResult scanResult = IntentIntegrator.parseActivityResult(
                requestCode, resultCode, intent);
        if (scanResult != null && scanResult.getContents() != null) {

            // The scanned code starts with the course id, followed by '|'
            int ind = scanResult.getContents().indexOf('|');
            // For contents "42|Intro", ind is 2; with no separator the code is rejected at once.
            if (ind==-1){
                showToastMessage(getString(R.string.text_scan_code_incorrect));
            } else {
                try {
                    // Text before the bar is trimmed, so " 42 |x" gives 42. A non-numeric prefix
                    // makes valueOf throw NumberFormatException, which is caught below and shown
                    // as the same incorrect-code toast.
                    String cId = scanResult.getContents().substring(0,ind).trim();
                    int courseId = Integer.valueOf(cId);
                    // Uses the id overload of clickOnCourse, whereas row taps pass a whole Course.
                    presenter.clickOnCourse(courseId);
                } catch (Exception e){
                    e.printStackTrace();
                    showToastMessage(getString(R.string.text_scan_code_incorrect));
                }
            }
        }
    }

    @Override
    public void clearCourseList() {
        courseArrayList.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void addCourseList(ArrayList<Course> courseList) {
        // A null batch is ignored; otherwise courses are appended, so earlier items stay until
        // clearCourseList runs.
        if (courseList != null){
            courseArrayList.addAll(courseList);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void navigateToScanCourse() {
        IntentIntegrator integrator = new IntentIntegrator(CourseListActivity.this);
        integrator.setPrompt(getString(R.string.text_scan_instruction));
        integrator.initiateScan();
    }

    @Override
    public void navigateToCourse(Course course) {
        Intent intent = new Intent(this, CourseDetailActivity.class);
        startActivity(intent);
    }

    @Override
    public void openMenu() {
        resideMenu.openMenu(0);
    }

    @Override
    public void setAvatar(String avatarUrl) {
        // Loads a square image whose side is half of getWindowWidth(), centre-cropped, with the
        // profile icon shown until it arrives.
        Picasso.with(this).load(avatarUrl).resize(getWindowWidth()/2,
                getWindowWidth()/2).centerCrop().placeholder(R.drawable.icon_profile).into(avatarView);
    }

    @Override
    public void navigateToProfile() {
        Intent intent = new Intent(this, ProfileActivity.class);
        startActivityForResult(intent,1);
    }

    @Override
    public void navigateToLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        startActivityForResult(intent,0);
    }

    /**
     * Alternates two row layouts over courseArrayList; as an inner class it can read that list and
     * the presenter field directly.
     */
    public class CourseAdapter extends RecyclerView.Adapter<CourseViewHolder> {

        @Override
        public int getItemViewType(int position) {
            // Even positions give type 0 and odd ones type 1; for example, position 3 gives 1 and
            // so uses the odd layout.
            return position % 2;
        }

        @Override
        public CourseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            CourseViewHolder holder;
            if (viewType == 0) {
                // The presenter is handed over here because the static holder class cannot reach
                // the activity's field.
                holder = new CourseViewHolder(CourseListActivity.this,
                        View.inflate(CourseListActivity.this, R.layout.list_item_course_list_even,
                                null), presenter);

            } else {
                holder = new CourseViewHolder(CourseListActivity.this,
                        View.inflate(CourseListActivity.this, R.layout.list_item_course_list_odd,
                                null), presenter);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(CourseViewHolder holder, int position) {
            holder.setCourse(courseArrayList.get(position));

        }

        @Override
        public int getItemCount() {
            return courseArrayList.size();
        }

    }

    /**
     * Binds one course row: a square cover sized from the screen width, the title, the teacher's
     * name, and a tap that goes to the presenter.
     */
    public static class CourseViewHolder extends RecyclerView.ViewHolder {

        CourseListPresenter presenter;
        private ImageView imageView;
        private TextView titleView;
        private TextView instructorView;
        private View layout;
        private Context context;
        private int imageSize;
        private float density;

        public CourseViewHolder(Context context, View itemView, CourseListPresenter presenter) {
            super(itemView);
            this.presenter = presenter;
            imageView = (ImageView) itemView.findViewById(R.id.imageView_course);
            titleView = (TextView) itemView.findViewById(R.id.textView_course_title);
            instructorView = (TextView) itemView.findViewById(R.id.textView_course_instructor);
            layout = itemView.findViewById(R.id.layout_course_list_item);
            this.context = context;

            titleView.setText("");
            instructorView.setText("");

            DisplayMetrics metrics = new DisplayMetrics();
            WindowManager wm = (WindowManager) context
                    .getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(metrics);

            density = metrics.density;
            // Half the screen width after 28 dp of margins: a screen 1080 px wide at density 3
            // gives (1080 - 84) / 2 = 498 px.
            imageSize = (metrics.widthPixels - (int)(28 * metrics.density))/2;
        }

        public void setCourse(final Course course) {
            // A null course leaves the row's views as they were.
            if (course != null) {

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        imageSize);
                // Gives each row a 30 dp top gap (90 px at density 3) and a height equal to the
                // cover size.
                params.setMargins(0,(int) (30 * density),0,0);
                layout.setLayoutParams(params);
                Picasso.with(context).load(course.getAppCover()).resize(imageSize,imageSize)
                        .centerCrop().into(imageView);

                titleView.setText(course.getName());
                instructorView.setText(course.getTeacher().getName());

                // The listener is replaced on every bind, so a recycled row always reports the
                // course it now shows.
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null)
                            presenter.clickOnCourse(course);
                    }
                });
            }
        }
    }


}
