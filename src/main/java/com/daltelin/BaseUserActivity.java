/*
 * Base activity that adds a protected UserDTO user field for subclasses.
 */
package com.daltelin;

import com.daltelin.model.UserDTO;

public class BaseUserActivity extends BaseActivity {

    protected UserDTO user;

}
