package com.daltelin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.daltelin.app.AppSingletonQueue;
import com.daltelin.app.PatioTuercaApp;
import com.daltelin.dialog.TermsAndConditionsDialog;
import com.daltelin.model.UserDTO;
import com.daltelin.util.GoogleAnalyticsPusher;
import com.daltelin.util.JsonObjectPTTokenizedRequest;
import com.daltelin.util.Util;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MenuLoginActivity extends BaseActivity {
	@BindView(R.id.emailSingInBT)          protected Button emailSingIn;
	@BindView(R.id.facebook_SignInBT)      protected LoginButton facebookSingInBT;
	@BindView(R.id.google_signin_button)   protected Button googleSignInBT;
	@BindView(R.id.newAccountBT)           protected Button newAccountBT;
	@BindView(R.id.progressBar)            protected ProgressBar progressBar;
	@BindView(R.id.scrollView)             protected ScrollView scrollView;
	@BindView(R.id.toolbar)                protected Toolbar toolbar;

	public static CallbackManager callbackmanager;
	private String nextActivity = null;
	private int request_code = 15;
	private boolean hasNextActivity = false;
	private Bundle nextActivityExtras = null;
	private String email;
	private String facebookId;
	private String firstName;
	private String lastName;

	private GoogleSignInClient mGoogleSignInClient;
	private static final int RC_SIGN_IN = 9001;
	private static final String TAG = "GOOGLE_SIGN_IN";

	private Long loggedInUserId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Build a GoogleSignInClient with the options specified by gso.
		buidGoogleApiClient();

		// Set In Google Analytics the event if user open menulogin activity
		GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioMenuLogin", "Activity Loaded", "Carga menú login");

		// Set animation for jumping vertically this activity
		animateActivityVertical = true;

		// Set activity layout
		setContentView(R.layout.activity_menu_login);
		ButterKnife.bind(this);

		// Set activity title
		setTitle(getResources().getString(R.string.session_start));

		// Check if this class has user logged in
		loggedInUserId = Util.obtainLongFromSharedPreferences(this, "loggedUserId");

		// Set components actions
		setComponentsActions();

		Intent i = getIntent();
		if (i != null && i.getExtras() != null) {
			nextActivity = i.getExtras().getString("NEXT_ACTIVITY");
			nextActivityExtras = i.getExtras();
			if(nextActivity == null) {
				hasNextActivity = false;
			} else {
				hasNextActivity = true;
			}
		}

		if(loggedInUserId != Long.valueOf(0L)) {
			jumpToNextActivity();
		}

		baseHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(emailSingIn.getWindowToken(), 0);
			}
		}, 1000);
	}

	@Override
	protected void onDestroy() {
		facebookSingInBT.unregisterCallback(callbackmanager);
		super.onDestroy();
	}

	private void buidGoogleApiClient() {
		// Configure sign-in to request the user's ID, email address, and basic profile. ID and basic profile are included in DEFAULT_SIGN_IN.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
			.requestEmail()
			.build();

		// Build a GoogleSignInClient with the options specified by gso.
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
	}

	/**
	 * Method to set components actions, like clicks, touches, etc...
	 */
	private void setComponentsActions() {
		// Set Email Sign In button click listener
		emailSingIn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set In Google Analytics the event
				GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioMenuLogin", "Button - Click", "Login con e-mail");

				// Create intent for jump to login activity
				Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
				if (hasNextActivity) {
					intent.putExtras(nextActivityExtras);
				}
				startActivityForResult(intent, request_code);
				finish();
			}
		});

		// Set create new account button click listener
		newAccountBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Set In Google Analytics the event
				GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioMenuLogin", "Button - Click", "Crear cuenta");

				// Create intent for jump to create account activity
				Intent intent = new Intent(getApplicationContext(), CreateAccountActivity.class);
				if (hasNextActivity) {
					intent.putExtras(nextActivityExtras);
				}
				startActivityForResult(intent, request_code);
				finish();
			}
		});

		// Instantiate callback manager
		callbackmanager = CallbackManager.Factory.create();

		// Set reading permissions for facebook login button
		facebookSingInBT.setReadPermissions("public_profile", "email");

		// Log off facebook user
		if ((loggedInUserId == Long.valueOf(0L)) || (loggedInUserId == null)) {
			LoginManager.getInstance().logOut();
		}

		facebookSingInBT.registerCallback(callbackmanager, new FacebookCallback<LoginResult>() {
			@Override
			public void onSuccess(final LoginResult loginResult) {
				loading(true);

				GraphRequest request = GraphRequest.newMeRequest(loginResult.getAccessToken(), new GraphRequest.GraphJSONObjectCallback() {
					@Override
					public void onCompleted(JSONObject object, GraphResponse response) {
						if (response.getError() != null) {
							Toast.makeText(getApplicationContext(),
								R.string.error_login_please_retry, Toast.LENGTH_SHORT).show();
							loading(false);
						} else {
							email = object.optString("email");
							facebookId = object.optString("id");
							firstName = object.optString("first_name");
							lastName = object.optString("last_name");

							if (facebookId != null) {
								if (email.equals("")) {
									LoginManager.getInstance().logOut();
									userFindEmailByFacebookId(facebookId);
								} else {
									loginMewithFacebook(email, facebookId, firstName, lastName);
								}
							}
						}
					}
				});

				Bundle parameters = new Bundle();
				parameters.putString("fields", "id,first_name,last_name,email");
				request.setParameters(parameters);
				request.executeAsync();
			}

			@Override
			public void onCancel() {
				printInConsole("Login with facebook canceled");
			}

			@Override
			public void onError(FacebookException error) {
				Toast.makeText(getApplicationContext(),
					R.string.error_login_please_retry, Toast.LENGTH_SHORT).show();
			}
		});

		googleSignInBT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent signInIntent = mGoogleSignInClient.getSignInIntent();
				startActivityForResult(signInIntent, RC_SIGN_IN);
			}
		});
	}

	/**
	 * Method for show progress bar and hide normal view
	 * @param state
	 */
	private void loading(boolean state) {
		progressBar.setVisibility(state ? View.VISIBLE : View.GONE);
		toolbar.setVisibility(state ? View.GONE : View.VISIBLE);
		scrollView.setVisibility(state ? View.GONE : View.VISIBLE);
	}

	private void userFindEmailByFacebookId(final String facebookId) {
		String finalURL = PatioTuercaApp.userFindEmailByFacebookId()+facebookId;

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, finalURL, null,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						JSONObject data = new JSONObject(response.getString("data"));
						// Procedemos a evaluar si existe el email al usuario
						if (data.isNull("email")) {
							// Creamos intent para mapear la clase
							Intent intent = new Intent(getBaseContext(), CreateAccountActivity.class);
							if (hasNextActivity) {
								intent.putExtras(nextActivityExtras);
							}
							// Pasamos parametros para prellenar informacion
							intent.putExtra("loggedUserFacebookId", facebookId);
							intent.putExtra("loggedUserFirstName", firstName);
							intent.putExtra("loggedUserLastName", lastName);

							// Mandamos a llamar la actividad
							startActivity(intent);
							// Finalizamos esta actividad
							finish();
						} else {
							loginMewithFacebook(data.getString("email"), facebookId, firstName, lastName);
						}
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(),
							R.string.error_login_please_retry, Toast.LENGTH_SHORT).show();
						e.printStackTrace();
						loading(false);
					}
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(getApplicationContext(),
					R.string.error_login_please_retry, Toast.LENGTH_SHORT).show();
				error.printStackTrace();
				loading(false);
			}
		}) {
		};

		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
			45000,
			DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjReq);
	}

	private void loginMewithFacebook(final String facebookEmail, final String facebookId, final String firstName, final String lastName) {
		loading(true);
		// Set In Google Analytics the event
		GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioMenuLogin", "Button - Click", "Login con facebook");

		String finalURL = PatioTuercaApp.userSignInFacebook();

		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, finalURL, null,
			new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject response) {
					try {
						JSONObject data = new JSONObject(response.getString("data"));
						// Get data for user instance
						String first_name_user = data.getString("first_name");
						loggedInUserId = data.getLong("user_id");
						String user_msn_id = data.getString("user_msn_id");
						String user_msn_token = data.getString("user_msn_token");
						String hash_query_string = data.getString("hash_query_string");

						// Guardamos el correo en sharedPreferences
						Util.saveLongInSharedPreferences(getApplicationContext(), "loggedUserId", loggedInUserId);
						Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", facebookEmail);
						Util.saveStringInSharedPreferences(getApplicationContext(), "hash_query_string", hash_query_string);
						Util.saveIntInSharedPreferences(getApplicationContext(), "loggedUserVersion", 97);

						// Guardamos el nombre del usuario en sharedPreferences
						Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", first_name_user);

						// Guardamos el token en sharedPreferences
						String token = data.getString("token");
						Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserToken", token);

						// Guardamos el token de MSN
						Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_id", user_msn_id);
						Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_token", user_msn_token);

						// Set In Google Analytics the user id
						GoogleAnalyticsPusher.setUserId(loggedInUserId);

						// Get the user data from the API
						getUserData();

						// Load the favorite ids of the user
						loadFavoriteIds();

						loading(false);
					} catch (JSONException e) {
						Toast.makeText(getApplicationContext(),
								R.string.sign_in_facebook_fail, Toast.LENGTH_SHORT).show();
						LoginManager.getInstance().logOut();
						e.printStackTrace();
						loading(false);
					}
				}
			}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				LoginManager.getInstance().logOut();
				Toast.makeText(getApplicationContext(),
					"No fue posible ingresar, intente nuevamente...",
					Toast.LENGTH_SHORT).show();
				error.printStackTrace();
				loading(false);
			}
		}) {
			@Override
			public byte[] getBody() {
				try {
					JSONObject json = new JSONObject();
					json.put("user", facebookEmail);
					json.put("facebookId", facebookId);
					json.put("firstName", firstName);
					json.put("lastName", lastName);
					json.put("is_new_firebase", true);
					return json.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			// We add here to the header the access token for oauth2
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers = new HashMap<String,String>();
				headers.put("Authorization", Util.obtainStringFromSharedPreferences(getApplicationContext(),
				"accessToken"));
				return headers;
			}
		};

		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
				45000,
				DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
				DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjReq);
	}

	/**
	 * Method to get contact info data
	 */
	private void getUserData() {
		String url = PatioTuercaApp.retrieveUserUrl() + String.valueOf(loggedInUserId);

		JsonObjectPTTokenizedRequest jsObjRequest = new JsonObjectPTTokenizedRequest(Request.Method.GET, Util.obtainUrlWithOauthTokenFromPreferences(getApplicationContext(), url), null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject data = new JSONObject(response.getString("data"));
							final Gson mGson = new GsonBuilder()
									.setDateFormat("yyyy-MM-dd'T'HH:mm:ssZ")
									.create();
							final UserDTO user = mGson.fromJson(data.toString(), UserDTO.class);

							// Save on sharedPreferences each field
							Util.saveStringInSharedPreferences(getApplicationContext(), "nameContact", user.getFirstName());
							Util.saveStringInSharedPreferences(getApplicationContext(), "lastnameContact", user.getLastName());
							Util.saveStringInSharedPreferences(getApplicationContext(), "emailContact", user.getEmail());
							Util.saveStringInSharedPreferences(getApplicationContext(), "numberContact", user.getCellPhone());

							// Jump to next activity
							jumpToNextActivity();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, false);

		AppSingletonQueue.getInstance(this).addToRequestQueue(jsObjRequest);
	}

	/**
	 * Try to launch next activity after sign in have been successful
	 */
	private void jumpToNextActivity() {
		// Try to load class from string
		Class clName = null;

		//Check if this has a next activity
		if (nextActivity != null) {
			try {
				// Get next class to open
				clName = Class.forName(nextActivity);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}

		// If this class exists jump to it
		if (clName != null) {
			Intent intent = new Intent(getApplicationContext(), clName);
			if (nextActivityExtras != null) {
				intent.putExtras(nextActivityExtras);
			}
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == request_code) {
			if (resultCode == RESULT_OK) {
				finish();
			}
		} else if (requestCode == RC_SIGN_IN) {
			// The Task returned from this call is always completed, no need to attach a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			handleSignInResult(task);
		}

		// Pasamos parámetros a callBackManager Instance para posterior Login (Facebook)
		callbackmanager.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Method to open terms and conditions dialog
	 * @param v {@link View} Used to get the clicked view
	 */
	public void openTermsAndConditionsDialog(View v) {
		// Set In Google Analytics the event
		GoogleAnalyticsPusher.trackerSendEvent(baseHandler, "UsuarioMenuLogin", "Button - Click", "Ver Términos y Condiciones");

		// Get Fragment Manger
		FragmentManager fragmentManager = getSupportFragmentManager();

		// Create instance pf dialog fragment config
		TermsAndConditionsDialog builder = TermsAndConditionsDialog.newInstance();

		// Show fragment
		builder.show(fragmentManager, "fragment_terms_and_conds");
	}

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

			// Extrae de la sesion de Google la información relevante
			String userId = account.getId();
			String email = account.getEmail();
			String firstName = account.getGivenName();
			String lastName = account.getFamilyName();

			loginWithGoogle(userId, email, firstName, lastName);
		} catch (ApiException e) {
			// Notify user about fail authentication with Google
			Toast.makeText(getApplicationContext(),
				R.string.sign_in_googleClient_fail, Toast.LENGTH_SHORT).show();

			// The ApiException status code indicates the detailed failure reason.
			// Please refer to the GoogleSignInStatusCodes class reference for more information.
			Log.w(TAG, "signInResult:failed code=" + e.getStatusCode());
		}
	}

	private void loginWithGoogle(final String userId, final String email, final String firstName, final String lastName) {
		// Show loading...
		loading(true);

		// Get API endpoint for sign in user with google
		String finalURL = PatioTuercaApp.userSignInGoogle();

		// Set Request for sign in with google user
		JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, finalURL, null,
				new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject response) {
						try {
							JSONObject data = new JSONObject(response.getString("data"));
							// Get data for user instance
							String first_name_user = data.getString("first_name");
							loggedInUserId = data.getLong("user_id");
							String user_msn_id = data.getString("user_msn_id");
							String user_msn_token = data.getString("user_msn_token");
							String hash_query_string = data.getString("hash_query_string");

							// Guardamos el correo en sharedPreferences
							Util.saveLongInSharedPreferences(getApplicationContext(), "loggedUserId", loggedInUserId);
							Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserEmail", email);
							Util.saveStringInSharedPreferences(getApplicationContext(), "hash_query_string", hash_query_string);
							Util.saveIntInSharedPreferences(getApplicationContext(), "loggedUserVersion", 97);

							// Guardamos el nombre del usuario en sharedPreferences
							Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserFirstName", first_name_user);

							// Guardamos el token en sharedPreferences
							String token = data.getString("token");
							Util.saveStringInSharedPreferences(getApplicationContext(), "loggedUserToken", token);

							// Guardamos el token de MSN
							Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_id", user_msn_id);
							Util.saveStringInSharedPreferences(getApplicationContext(), "user_msn_token", user_msn_token);

							// Set In Google Analytics the user id
							GoogleAnalyticsPusher.setUserId(loggedInUserId);

							// Get the user data from the API
							getUserData();

							// Load the favorite ids of the user
							loadFavoriteIds();

							loading(false);
						} catch (JSONException e) {
							Toast.makeText(getApplicationContext(),
									R.string.sign_in_google_fail, Toast.LENGTH_SHORT).show();
							mGoogleSignInClient.signOut();
							e.printStackTrace();
							loading(false);
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				mGoogleSignInClient.signOut();
				Toast.makeText(getApplicationContext(),
					"No fue posible ingresar, intente nuevamente...",
					Toast.LENGTH_SHORT).show();
				error.printStackTrace();
				loading(false);
			}
		}) {
			@Override
			public byte[] getBody() {
				try {
					JSONObject json = new JSONObject();
					json.put("user", email);
					json.put("googleId", userId);
					json.put("firstName", firstName);
					json.put("lastName", lastName);
					json.put("is_new_firebase", true);
					return json.toString().getBytes("UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return null;
			}

			// We add here to the header the access token for oauth2
			@Override
			public Map<String, String> getHeaders() throws AuthFailureError {
				Map<String,String> headers = new HashMap<String,String>();
				headers.put("Authorization", Util.obtainStringFromSharedPreferences(getApplicationContext(),
					"accessToken"));
				return headers;
			}
		};

		jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
			45000,
			DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
			DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

		// Adding request to request queue
		AppSingletonQueue.getInstance(this).addToRequestQueue(jsonObjReq);
	}
}
