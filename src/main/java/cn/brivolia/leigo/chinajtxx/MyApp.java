/*
 * The application object that other screens reach through getInstance. It sets up the image loader
 * at start, keeps a list of the screens that register themselves so exit can finish them all, and
 * holds the current exam type.
 */
package cn.brivolia.leigo.chinajtxx;

import android.app.Activity;
import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

public class MyApp extends Application {
    /**
     * Set in onCreate; getInstance returns null until the application has been created.
     */
    private static MyApp instance;
    private final List<Activity> activityList = new LinkedList<Activity>();
    // "1" during a formal exam, "0" during a mock exam.
    private String exam_type;

    public static MyApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public void addActivity(Activity activity) {
        // Nothing is removed from the list until exit runs, so each registered screen stays
        // referenced until then.
        activityList.add(activity);
    }

    /**
     * Finishes every activity that was added.
     */
    public void exit() {
        for (Activity activity : activityList) {
            activity.finish();
        }
        // The list is cleared after the loop, so a second call to exit finishes nothing more.
        activityList.clear();
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }
}
