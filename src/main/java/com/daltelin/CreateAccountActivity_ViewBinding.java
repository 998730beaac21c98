/*
 * Finds each of the ten views that CreateAccountActivity needs inside a root view and assigns it
 * to the matching field, then sets all of those fields back to null on unbind.
 * Utils.findRequiredViewAsType throws during construction if a view is missing or has the wrong
 * type, and it names the quoted field in the message. unbind works only once, because it clears
 * target first and a later call finds it null.
 */
package com.daltelin;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

public class CreateAccountActivity_ViewBinding implements Unbinder {
    private CreateAccountActivity target;

    public CreateAccountActivity_ViewBinding(CreateAccountActivity target) {
        // With no root given, the lookup searches the whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    public CreateAccountActivity_ViewBinding(CreateAccountActivity target, View source) {
        this.target = target;

        // Each lookup is by layout id, and the cast to the given class is checked at this point.
        target.emailTIL = Utils.findRequiredViewAsType(source, R.id.emailTIL, "field 'emailTIL'", TextInputLayout.class);
        target.emailET = Utils.findRequiredViewAsType(source, R.id.emailET, "field 'emailET'", EditText.class);
        target.nombreET = Utils.findRequiredViewAsType(source, R.id.nombreET, "field 'nombreET'", EditText.class);
        target.nombreTIL = Utils.findRequiredViewAsType(source, R.id.nombreTIL, "field 'nombreTIL'", TextInputLayout.class);
        target.contraseniaET = Utils.findRequiredViewAsType(source, R.id.contraseniaET, "field 'contraseniaET'", EditText.class);
        target.contraseniaTIL = Utils.findRequiredViewAsType(source, R.id.contraseniaTIL, "field 'contraseniaTIL'", TextInputLayout.class);
        target.recontraseniaTIL = Utils.findRequiredViewAsType(source, R.id.recontraseniaTIL, "field 'recontraseniaTIL'", TextInputLayout.class);
        target.recontraseniaET = Utils.findRequiredViewAsType(source, R.id.recontraseniaET, "field 'recontraseniaET'", EditText.class);
        target.createUserFAB = Utils.findRequiredViewAsType(source, R.id.createUserFAB, "field 'createUserFAB'", FloatingActionButton.class);
        target.messageFacebookTV = Utils.findRequiredViewAsType(source, R.id.messageFacebookTV, "field 'messageFacebookTV'", TextView.class);
    }

    @Override
    public void unbind() {
        CreateAccountActivity target = this.target;
        // A second unbind throws instead of silently clearing the fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared before the fields are nulled, so any later unbind call fails the check
        // above.
        this.target = null;

        target.emailTIL = null;
        target.emailET = null;
        target.nombreET = null;
        target.nombreTIL = null;
        target.contraseniaET = null;
        target.contraseniaTIL = null;
        target.recontraseniaTIL = null;
        target.recontraseniaET = null;
        target.createUserFAB = null;
        target.messageFacebookTV = null;
    }
}
