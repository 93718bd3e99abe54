/*
 * Plays a pulse animation on a heart image, then after 1.5 seconds closes this screen and the
 * activities below it in the task.
 */
package videodownloader2018.downloader.videodownloaderapp.activities;

import android.os.Bundle;
import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import videodownloader2018.downloader.videodownloaderapp.R;

public class ExitActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        Animation animation = AnimationUtils.loadAnimation(this.getApplicationContext(), R.anim.pulse);
        ((ImageView) this.findViewById(R.id.iv_Heart)).startAnimation(animation);

        // The 1500 ms delay gives the animation time to play. finishAffinity then finishes this
        // activity and those right below it that share its affinity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                finishAffinity();
            }
        }, 1500);

    }
}
