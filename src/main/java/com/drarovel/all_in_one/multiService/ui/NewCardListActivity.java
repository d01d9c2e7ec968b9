package com.drarovel.all_in_one.multiService.ui;

import com.drarovel.all_in_one.taxi.activities.CardListActivity;

/**
 * The same saved-card screen, opened from the multi-service flows.
 */
public class NewCardListActivity extends CardListActivity {
}
