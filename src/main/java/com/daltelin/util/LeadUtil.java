package com.daltelin.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.widget.Button;

import androidx.core.content.ContextCompat;

import com.daltelin.R;
import com.daltelin.model.LeadDealerConfig;

/**
 * Contact buttons of a vehicle's seller, one per lead type.
 */
public class LeadUtil {

    /**
     * A button with the lead type's text on the lead button shape, in the type's colour:
     * call in blue, form in red, WhatsApp in its green.
     */
    public static Button generateButton(Context context, LeadDealerConfig leadDealerConfig) {
        String text;
        int color;
        switch (leadDealerConfig.getLeadType()) {
            case CALL:
                text = "Llamar";
                color = ContextCompat.getColor(context, R.color.main_blue);
                break;
            case WHATSAPP:
                text = "WhatsApp";
                color = Color.parseColor("#25d366");
                break;
            case FACEBOOK:
                text = "Facebook";
                color = Color.parseColor("#3b5998");
                break;
            case LEAD_FORM:
            default:
                text = "Enviar mensaje";
                color = ContextCompat.getColor(context, R.color.main_red);
                break;
        }
        Button button = new Button(context);
        button.setText(text);
        button.setTextColor(Color.WHITE);
        Drawable background = ContextCompat.getDrawable(context, R.drawable.button_lead).mutate();
        background.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        button.setBackground(background);
        return button;
    }
}
