/*
 * Shows a test layout: the path view starts its phase animation and is then hidden, and the line
 * animation view sets up its own animation.
 */
package cz.elvodor.dotmania.activities;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import cz.elvodor.dotmania.R;
import cz.elvodor.dotmania.ui.widgets.Test.TestLineAnimationView;
import cz.elvodor.dotmania.ui.widgets.Test.TestPathView;

public class TestActivity extends AppCompatActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        TestPathView pathView = findViewById(R.id.path_view);
        pathView.animatePhase();
        // Hidden right after its animation starts, leaving only the line animation on screen.
        pathView.setVisibility(View.GONE);

        TestLineAnimationView testLineAnimationView = findViewById(R.id.line_animation_view);
        testLineAnimationView.setupAnimation();
    }
}
