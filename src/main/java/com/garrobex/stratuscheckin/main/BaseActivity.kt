package com.garrobex.stratuscheckin.main

import androidx.appcompat.app.AppCompatActivity

open class BaseActivity : AppCompatActivity()
