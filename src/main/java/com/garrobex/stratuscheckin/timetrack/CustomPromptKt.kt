/*
 * Builds a CustomPrompt from the current row of a Cursor, reading only the columns the cursor
 * contains. The JvmName annotation fixes the Java class name for this top-level function, so Java
 * callers use CustomPromptKt.createCustomPromptRecord.
 */
@file:JvmName("CustomPromptKt")

package com.garrobex.stratuscheckin.timetrack

import android.database.Cursor

fun createCustomPromptRecord(cursor: Cursor): CustomPrompt? {
    var mName: String? = null
    var mId: String? = null
    var mPlacement: String? = null
    var mUserInput: String? = null
    var mTextPrompt: String? = null
    var mValues: String? = null

    if (cursor.getColumnIndex("name") >= 0) {
        mName = cursor.getString(cursor.getColumnIndex("name"))
    }
    if (cursor.getColumnIndex("custom_prompt_id") >= 0) {
        mId = cursor.getString(cursor.getColumnIndex("custom_prompt_id"))
    }
    if (cursor.getColumnIndex("placement") >= 0) {
        mPlacement = cursor.getString(cursor.getColumnIndex("placement"))
    }
    if (cursor.getColumnIndex("user_input") >= 0) {
        mUserInput = cursor.getString(cursor.getColumnIndex("user_input"))
    }
    if (cursor.getColumnIndex("text_prompt") >= 0) {
        mTextPrompt = cursor.getString(cursor.getColumnIndex("text_prompt"))
    }
    // The input_parameters column fills values. No column maps to result, so it stays null.
    if (cursor.getColumnIndex("input_parameters") >= 0) {
        mValues = cursor.getString(cursor.getColumnIndex("input_parameters"))
    }

    // Name, id and text prompt are required, and an empty or absent one yields null. The other
    // fields may stay null.
    val customPrompt: CustomPrompt?
    if (mName.isNullOrEmpty() || mId.isNullOrEmpty() || mTextPrompt.isNullOrEmpty()) {
        customPrompt = null
    } else {
        customPrompt =
            CustomPrompt(mName, mId, mPlacement, mUserInput, mTextPrompt, mValues)
    }

    return customPrompt
}
