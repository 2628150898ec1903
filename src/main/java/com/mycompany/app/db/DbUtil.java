package com.mycompany.app.db;

public class DbUtil {
}
