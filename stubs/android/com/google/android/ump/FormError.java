// Stand-in for the Google User Messaging Platform (consent), which no registry here serves; the
// consent service is not rebuilt. No consent form is ever required.
package com.google.android.ump;

public class FormError {
}
