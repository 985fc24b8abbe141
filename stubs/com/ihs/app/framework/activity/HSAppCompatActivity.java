// Stand-in for the host framework's activity base class (com.ihs.app.framework.activity).
package com.ihs.app.framework.activity;

import androidx.appcompat.app.AppCompatActivity;

public class HSAppCompatActivity extends AppCompatActivity {
}
