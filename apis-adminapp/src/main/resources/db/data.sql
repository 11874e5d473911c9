-- First console user (form login reads apis_user_user by user_code; the authority is always "admin").
-- Sign in as  admin / admin123  and change the password at once. The password column holds the
-- BCrypt hash (Spring Security BCryptPasswordEncoder, strength 10) of "admin123"; to set another
-- password store the BCrypt hash of it (e.g. htpasswd -bnBC 10 "" NEWPASS | tr -d ':\n').
INSERT IGNORE INTO apis_user_user (id, user_code, username, realname, password, valid_flag, state, deleted, create_time, creator)
VALUES (1, 'admin', 'admin', 'Administrator', '$2a$10$PPi.ov.PIAW18fO0jp2JWOhJGZ.gX0xRk7Vb8I3PkTEr45GrdSsfq', 1, '1', 0, NOW(), 'init');
