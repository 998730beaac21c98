package com.daltelin.wizard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daltelin.R;
import com.daltelin.util.Convert;

/**
 * RelativeLayout  con los componentes que conforman el Steep progress the Foward, Cancel and Titles y Dot bullts de navegación
 */
public class ProgressDot extends RelativeLayout {
    // Container LinearLayout de los dots
    private LinearLayout containerDotLL;
    // Etiqueta del evento Cancel
    private Button prevTV;
    // Etiqueta del evento Next
    private Button nextTV;
    // Activity que contiene este componente
    private Activity thisActivity;
    // posicion actual de los step
    private int step = 0;
    // Cantidad máxima de los steps
    private int maxStep = 0;

    /**
     * When null, setProgress hides the matching button. A null nextActivity also makes the forward
     * click do nothing.
     */
    private Class nextActivity;
    private Class previousActivity;
    /**
     * When true, forward navigation finishes the hosting activity after starting the next one.
     * setProgress does not reset this flag.
     */
    private boolean finishThisActivity = false;

    /**
     * A null listener counts as valid, so navigation goes ahead when no listener is set.
     */
    private ListenerValid forwardListener;
    private ListenerValid backListener;

    /**
     * Contructor de la Clase
     */
    public ProgressDot(Context context) {
        super(context);
        init(context);
    }

    /**
     * Contructor de la Clase
     */
    public ProgressDot(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Contructor de la Clase
     */
    public ProgressDot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setForwardListener(ListenerValid forwardListener) {
        this.forwardListener = forwardListener;
    }

    public void setBackListener(ListenerValid backListener) {
        this.backListener = backListener;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    /**
     * Establece el estado de los componentes de acuerdo al Step seleccionado
     *
     */
    public void setProgress(int step, int maxStep, Activity thisActivity, Class previousActivity, Class nextActivity) {
        // setProgress clears both listeners below, so setForwardListener and setBackListener must
        // be called after it or their values are lost.
        this.step = step;
        this.maxStep = maxStep;
        this.thisActivity = thisActivity;
        this.previousActivity = previousActivity;
        this.nextActivity = nextActivity;
        this.forwardListener = null;
        this.backListener = null;

        // TextViews de Cancelar l siguiente
        if (step == 0) {
            prevTV.setText(R.string.CANCEL);
            prevTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            prevTV.setText(R.string.PREVIOUS);
            prevTV.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_keyboard_arrow_left_black_18dp, 0, 0, 0);
        }
        // The forward button reads Finish only when step equals maxStep exactly.
        if (step == maxStep) {
            nextTV.setText(R.string.FINISH);
            nextTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        } else {
            nextTV.setText(R.string.NEXT);
            nextTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_keyboard_arrow_right_black_18dp, 0);
        }

        // Draws maxStep dots, with indexes 0 to maxStep-1. Only the dot whose index equals step is
        // drawn at 10dp in white. For example, maxStep 4 and step 1 gives four 5dp gray dots with
        // the second one enlarged.
        for (int indexStep = 0; indexStep < maxStep; indexStep++) {
            ShapeDrawable shapeDrawable = new ShapeDrawable(new OvalShape());
            shapeDrawable.setIntrinsicHeight(Convert.dpToPx(5, getContext()));
            shapeDrawable.setIntrinsicWidth(Convert.dpToPx(5, getContext()));
            shapeDrawable.getPaint().setColor(getResources().getColor(R.color.gray_cc));

            if (indexStep == step) {
                shapeDrawable.setIntrinsicHeight(Convert.dpToPx(10, getContext()));
                shapeDrawable.setIntrinsicWidth(Convert.dpToPx(10, getContext()));
                shapeDrawable.getPaint().setColor(getResources().getColor(R.color.white));
            }
            ImageView imageView = new ImageView(getContext());

            LinearLayout.LayoutParams lpImageView = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are raw pixels and are not converted from dp like the dot size.
            lpImageView.setMargins(8, 0, 8, 0);
            imageView.setLayoutParams(lpImageView);

            imageView.setImageDrawable(shapeDrawable);
            containerDotLL.addView(imageView);
        }

        // INVISIBLE keeps the button's space in the layout. Nothing here makes the button visible
        // again.
        if (this.previousActivity == null)
            prevTV.setVisibility(View.INVISIBLE);
        if (this.nextActivity == null)
            nextTV.setVisibility(View.INVISIBLE);
    }

    /**
     * Inizializa a los componentes visuales del ProgressDot
     */
    private void init(Context context) {
        // With attachToRoot true, inflate returns this view, so the lookups below search this
        // layout.
        View viewProgressDot = LayoutInflater.from(context).inflate(R.layout.progress_dot, this, true);

        prevTV = viewProgressDot.findViewById(R.id.backBT);
        nextTV = viewProgressDot.findViewById(R.id.nextBT);
        containerDotLL = viewProgressDot.findViewById(R.id.progressContainerLL);

        // Listener del evento back
        prevTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                backAction();
            }
        });
        // Listener event perimido el next
        nextTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as forwardListener == null || forwardListener.isValid().
                if ((forwardListener != null && forwardListener.isValid()) || forwardListener == null) {
                    if (nextActivity != null) {
                        try {
                            // Any failure is logged and navigation does not happen, including
                            // thisActivity still being null before setProgress.
                            Intent nexIntent = new Intent(thisActivity, nextActivity);
                            thisActivity.startActivity(nexIntent);
                            if (finishThisActivity)
                                thisActivity.finish();
                        } catch (Exception e) {
                            Log.e("ProgressDot", "Forward navigation failed", e);
                        }
                    }
                }
            }
        });
    }

    /**
     * Unlike forward, this does not check previousActivity for null and never finishes this
     * activity. Any exception while building or starting the intent is logged.
     */
    public void backAction() {
        if ((backListener != null && backListener.isValid()) || backListener == null) {
            try {
                Intent previousIntent = new Intent(thisActivity, previousActivity);
                thisActivity.startActivity(previousIntent);
            } catch (Exception e) {
                Log.e("ProgressDot", "Back navigation failed", e);
            }
        }
    }

    public void setFinishThisActivity(boolean finishThisActivity) {
        this.finishThisActivity = finishThisActivity;
    }

    /**
     * Returning false from isValid blocks the navigation in that direction.
     */
    public interface ListenerValid {
        boolean isValid();
    }
}
