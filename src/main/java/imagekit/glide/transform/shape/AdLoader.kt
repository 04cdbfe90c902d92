package imagekit.glide.transform.shape

import jp.wasabeef.glide.transformations.RoundedCornersTransformation

/**
 * Rounded-corner Glide transformation (glide-transformations' RoundedCornersTransformation).
 */
class AdLoader(radius: Int, margin: Int, cornerType: CornerType) :
    RoundedCornersTransformation(radius, margin, RoundedCornersTransformation.CornerType.valueOf(cornerType.name)) {
    enum class CornerType { ALL }
}
