package com.drarovel.all_in_one.multiService.ui.docpackage;

import android.os.Bundle;

import com.drarovel.all_in_one.R;
import com.drarovel.all_in_one.multiService.baseClass.BaseActivity;

/**
 * The document screen for users who must upload documents.
 */
public class DocumentActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.title_documents);
    }
}
