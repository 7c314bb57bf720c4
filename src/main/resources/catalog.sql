-- Catalogue pictures read by com.quametia.image.OpenImage; run on every connection (H2's INIT).
CREATE TABLE IF NOT EXISTS catprofil (catalog_id INT PRIMARY KEY, pic BLOB);
CREATE TABLE IF NOT EXISTS obj_pictures (pic_id INT PRIMARY KEY, pic BLOB);
