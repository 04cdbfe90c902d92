/*
 * Gson type token for decoding a JSON array into List<Photo>.
 */
package com.telvitor.jjghcnmcv.gjfuka

import com.storage.database.Photo
import com.google.gson.reflect.TypeToken

class PhotoListTypeToken : TypeToken<List<Photo>>()
