/*
 * Abstract AnimatorListenerAdapter that adds nothing; subclasses override only the callbacks they
 * need.
 */
package cz.elvodor.dotmania.ui.widgets.Map;

import android.animation.AnimatorListenerAdapter;

abstract class BaseAnimatorListener extends AnimatorListenerAdapter {
}
