package com.garrobex.stratuscheckin.activity_recognation.detectedactivity

/**
 * Request code of the detected-activity PendingIntent.
 */
private const val DETECTED_PENDING_INTENT_REQUEST_CODE = 100
/**
 * A confidence value >= this is always considered reliable.
 */
private const val RELIABLE_CONFIDENCE = 75
